package com.jalrirel.android.utils

import android.bluetooth.BluetoothAdapter
import com.jalrirel.android.ApplicationLifecycleBound
import com.jalrirel.android.events.app.AppEventService
import com.jalrirel.android.events.app.Meta

/**
 * Records, when the application starts, whether the device has Bluetooth and whether it is on.
 */
class DeviceBluetoothTracker(private val appEventService: AppEventService) : ApplicationLifecycleBound {
    override fun onApplicationStarted() {
        // getDefaultAdapter returns null on a device without Bluetooth, so null means unsupported.
        val adapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
        appEventService.track("device bluetooth", Meta().apply {
            set("supported", adapter != null)
            set("enabled", adapter?.isEnabled == true)
        })
    }

    /**
     * Nothing is recorded on stop.
     */
    override fun onApplicationStopped() = Unit
}
