/*
 * Registers and removes an activity-transition request with Google Play services, and records each
 * outcome with the funnel tracking service. enable checks that Play services are available, builds
 * one request for entering and one for leaving the in-vehicle activity, and hands them the
 * broadcast PendingIntent. disable removes updates for that same PendingIntent, so both must build
 * it the same way.
 */
package com.jalrirel.android.scanning.background.services

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionRequest
import com.google.android.gms.location.DetectedActivity
import com.jalrirel.android.scanning.background.BackgroundFunnelTrackingService

/**
 * Turns on and off listening for the phone getting into or out of a vehicle (Google Play
 * services' activity transitions, broadcast to the app as [ACTION_IN_VEHICLE_TRANSITION]).
 */
class InVehicleListenerEnabler(
    private val context: Context,
    private val funnelTrackingService: BackgroundFunnelTrackingService
) {
    /**
     * Rebuilt on each read. Request code 0 and the same package-scoped intent make it match the
     * one registered, so disable can remove it. FLAG_MUTABLE lets Play services add the transition
     * results to the intent.
     */
    private val transitions: PendingIntent
        get() = PendingIntent.getBroadcast(context, 0, Intent(ACTION_IN_VEHICLE_TRANSITION).setPackage(context.packageName),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)

    private val playServicesAvailable: Boolean
        get() = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS

    fun enable() {
        // Without Play services no request is made. The reason is recorded instead, and nothing
        // retries.
        if (!playServicesAvailable) {
            funnelTrackingService.onInVehicleDetectionNotStarted("google_play_services_unavailable")
            return
        }
        // Two transitions, enter and exit, both for IN_VEHICLE. The broadcast receiver starts the
        // scan on enter and stops it on exit.
        val request = ActivityTransitionRequest(listOf(ActivityTransition.ACTIVITY_TRANSITION_ENTER, ActivityTransition.ACTIVITY_TRANSITION_EXIT).map {
            ActivityTransition.Builder().setActivityType(DetectedActivity.IN_VEHICLE).setActivityTransition(it).build()
        })
        // The outcome comes back asynchronously: the funnel tracking hears success or failure from
        // the task listeners, not when enable returns.
        ActivityRecognition.getClient(context).requestActivityTransitionUpdates(request, transitions)
            .addOnSuccessListener { funnelTrackingService.onInVehicleDetectionStarted() }
            .addOnFailureListener { funnelTrackingService.onInVehicleDetectionNotStarted(it.message ?: it.javaClass.simpleName) }
    }

    fun disable() {
        // The stop is recorded even when Play services are unavailable and nothing was removed.
        if (playServicesAvailable) ActivityRecognition.getClient(context).removeActivityTransitionUpdates(transitions)
        funnelTrackingService.onInVehicleDetectionStopped()
    }

    companion object {
        const val ACTION_IN_VEHICLE_TRANSITION = "com.jalrirel.android.action.IN_VEHICLE_TRANSITION"
    }
}
