/*
 * The contract a sensor model fulfils to claim Bluetooth devices, give them fallback names and
 * filter BLE scans.
 */
package com.jalrirel.android.sensor

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanFilter
import java.util.UUID

/**
 * Recognises the Bluetooth devices of one kind of sensor.
 */
interface DeviceMatcher {
    fun matches(device: BluetoothDevice): Boolean

    fun fallbackNameForDevice(device: BluetoothDevice): String

    fun getBleFilters(): List<ScanFilter>

    /**
     * Defaults to null, so only models that override it supply BLE UUIDs to talk over.
     */
    fun getBleCommunicationUUIDs(device: BluetoothDevice): BleCommunicationUUIDs? = null

    data class BleCommunicationUUIDs(val serviceUUID: UUID, val uuid2: UUID, val uuid3: UUID)
}
