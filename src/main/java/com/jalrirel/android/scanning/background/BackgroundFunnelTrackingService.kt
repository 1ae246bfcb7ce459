/*
 * Declares callbacks that report background work stages (in-vehicle detection, the scan service
 * and single background scans) as started, stopped, detected or failed, with a reason string where
 * something did not happen.
 */
package com.jalrirel.android.scanning.background

import com.jalrirel.android.ApplicationLifecycleBound

interface BackgroundFunnelTrackingService: ApplicationLifecycleBound {
    fun onInVehicleDetectionStarted()
    /**
     * The interface puts no format or value set on reason strings.
     */
    fun onInVehicleDetectionNotStarted(reason: String)
    fun onInVehicleDetectionStopped()

    fun onInVehicleDetected()
    fun onInVehicleNotDetected()

    fun onScanServiceStarted()
    fun onScanServiceNotStarted(reason: String)
    fun onScanServiceStopped()

    fun onBackgroundScanStarted()
    fun onBackgroundScanCompleted()
    fun onBackgroundScanFailed(reason: String)
}
