/*
 * Declares a sensor model whose diagnostic interface is taken by class delegation from
 * DiagnosticInterfaceProvider.AuthenticatedELM, created with the tryCAN11First flag. Its
 * DeviceMatcher calls are forwarded to a single BleBluetoothDeviceMatcher, built from the given
 * Bluetooth name, a MAC address pattern and three service UUIDs.
 */
package com.jalrirel.android.sensor

import android.annotation.TargetApi
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanFilter
import android.os.Build
import com.jalrirel.android.scanning.scanprocess.DiagnosticInterfaceProvider
import java.util.UUID

object SensorModels {

    /**
     * Both constructor values are read-only; tryCAN11First is consumed once when the delegate is
     * created, and bluetoothName only feeds the matcher's name list.
     */
    class ViecarAuthenticated(
        val bluetoothName: String,
        val tryCAN11First: Boolean
    ) : SensorModel, DiagnosticInterfaceProvider by DiagnosticInterfaceProvider.AuthenticatedELM(tryCAN11First), DeviceMatcher {

        // Matches by the given name or by the adapter's fixed MAC prefix.
        private val matcherDelegate = BleBluetoothDeviceMatcher(
            listOf(bluetoothName),
            listOf("66:1E:11:[A-F0-9]{2}:[A-F0-9]{2}:[A-F0-9]{2}".toRegex()),
            DeviceMatcher.BleCommunicationUUIDs(
                UUID.fromString("0000FFF0-0000-1000-8000-00805F9B34FB"),
                UUID.fromString("0000FFF1-0000-1000-8000-00805F9B34FB"),
                UUID.fromString("0000FFF2-0000-1000-8000-00805F9B34FB")
            )
        )

        override fun matches(device: BluetoothDevice) = matcherDelegate.matches(device)
        override fun fallbackNameForDevice(device: BluetoothDevice) = matcherDelegate.fallbackNameForDevice(device)

        /**
         * The result type is nullable, so callers must handle a device for which the delegate
         * reports no UUIDs.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun getBleCommunicationUUIDs(device: BluetoothDevice): DeviceMatcher.BleCommunicationUUIDs? =
            matcherDelegate.getBleCommunicationUUIDs(device)

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun getBleFilters(): List<ScanFilter> = matcherDelegate.getBleFilters()
    }

}
