/*
 * Maps each funnel callback to an app event with a fixed snake_case name. Only the not-started and
 * failed steps pass a reason, which goes into the event's Meta under "reason"; the other steps
 * send null meta.
 */
package com.jalrirel.android.scanning.background

import com.jalrirel.android.events.app.AppEventService
import com.jalrirel.android.events.app.Meta

/**
 * Tracks each step of the background scanning funnel as an app event named for the step, with the
 * reason when a step did not happen.
 */
class AppEventBackgroundFunnelTrackingService(
    private val appEventService: AppEventService
) : BackgroundFunnelTrackingService {
    private fun track(step: String, reason: String? = null) =
        appEventService.track(step, reason?.let { Meta().apply { this["reason"] = it } })

    override fun onInVehicleDetectionStarted() = track("in_vehicle_detection_started")
    override fun onInVehicleDetectionNotStarted(reason: String) = track("in_vehicle_detection_not_started", reason)
    override fun onInVehicleDetectionStopped() = track("in_vehicle_detection_stopped")

    override fun onInVehicleDetected() = track("in_vehicle_detected")
    override fun onInVehicleNotDetected() = track("in_vehicle_not_detected")

    override fun onScanServiceStarted() = track("scan_service_started")
    override fun onScanServiceNotStarted(reason: String) = track("scan_service_not_started", reason)
    override fun onScanServiceStopped() = track("scan_service_stopped")

    override fun onBackgroundScanStarted() = track("background_scan_started")
    override fun onBackgroundScanCompleted() = track("background_scan_completed")
    override fun onBackgroundScanFailed(reason: String) = track("background_scan_failed", reason)

    /**
     * The interface requires these lifecycle hooks, but this tracker keeps no state to start or
     * stop.
     */
    override fun onApplicationStarted() = Unit
    override fun onApplicationStopped() = Unit
}
