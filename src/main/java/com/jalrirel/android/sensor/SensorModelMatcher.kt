package com.jalrirel.android.sensor

import android.bluetooth.BluetoothDevice

/**
 * Finds which of the known sensor models a device is, if any.
 */
class SensorModelMatcher(private val models: List<SensorModel>) {
    /**
     * The first matching model wins, so when several match, the order of models decides.
     */
    fun match(device: BluetoothDevice): SensorModel? = models.firstOrNull { it.matches(device) }
}
