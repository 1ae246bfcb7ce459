package com.jalrirel.android.sensor.bluetooth

import android.bluetooth.BluetoothDevice
import io.reactivex.Flowable

/**
 * A way of finding Bluetooth devices.
 */
interface SearchStrategy {
    fun infiniteScanForAllDevices(): Flowable<SearchResult>

    /**
     * rssi is null where the search can't measure it, as with paired devices.
     */
    data class SearchResult(val device: BluetoothDevice, val rssi: Short?)
}
