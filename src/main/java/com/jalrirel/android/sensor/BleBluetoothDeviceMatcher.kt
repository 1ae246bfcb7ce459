/*
 * Decides whether a Bluetooth device is a wanted sensor and builds the BLE scan filters used to
 * find one. Every scan filter requires the configured service UUID. There is one filter for each
 * listed name plus one with no name set. matches accepts a device whose name is listed, or a
 * nameless device whose address fits a pattern.
 */
package com.jalrirel.android.sensor

import android.annotation.TargetApi
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanFilter
import android.os.Build
import android.os.ParcelUuid

class BleBluetoothDeviceMatcher(
    val deviceNames: List<String>,
    val addressPatterns: List<Regex>,
    val bleCommunicationUUIDs: DeviceMatcher.BleCommunicationUUIDs
) : DeviceMatcher {

    /**
     * first() throws NoSuchElementException when deviceNames is empty.
     */
    override fun fallbackNameForDevice(device: BluetoothDevice): String = deviceNames.first()

    /**
     * Two names give three filters: one for each name, then a trailing filter with a null name.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun getBleFilters(): List<ScanFilter> = deviceNames.map { scanFilterForName(it) } + scanFilterForName(null)

    /**
     * True if the device's name is one of deviceNames, or if it has no name and its address matches one of addressPatterns
     */
    override fun matches(device: BluetoothDevice): Boolean {
        if (deviceNames.any { it == device.name }) {
            return true
        }
        // Address patterns are checked only for nameless devices, so a named device missing from
        // deviceNames is rejected even if its address matches.
        if (device.name == null && matchMacAddresses(device.address)) {
            return true
        }
        return false
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun scanFilterForName(deviceName: String?) = ScanFilter.Builder()
        .setDeviceName(deviceName)
        .setServiceUuid(ParcelUuid(bleCommunicationUUIDs.serviceUUID))
        .build()

    fun matchMacAddresses(macAddress: String): Boolean {
        // containsMatchIn succeeds when the pattern occurs anywhere in the address, not only when
        // it matches the whole string.
        return addressPatterns.any { it.containsMatchIn(macAddress) }
    }
}
