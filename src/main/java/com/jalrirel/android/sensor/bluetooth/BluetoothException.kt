package com.jalrirel.android.sensor.bluetooth

/**
 * Why Bluetooth can't be used.
 */
sealed class BluetoothException : Exception() {
    /**
     * Each reason is a single object, so a failure can be checked by equality, as the sensor list
     * does.
     */
    object Unavailable : BluetoothException()
    object NoPermission : BluetoothException()
    object Disabled : BluetoothException()
}
