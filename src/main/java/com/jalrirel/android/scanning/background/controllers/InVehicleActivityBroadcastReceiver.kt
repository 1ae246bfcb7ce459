package com.jalrirel.android.scanning.background.controllers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.DetectedActivity
import com.jalrirel.android.App
import com.jalrirel.android.scanning.background.BackgroundFunnelTrackingService
import com.jalrirel.android.scanning.background.controllers.scanservice.ScanService
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Hears the phone getting into or out of a vehicle, as Google Play services broadcasts the activity
 * transitions that InVehicleListenerEnabler asked for: getting in starts the [ScanService], getting
 * out stops it. The old start-listening alarm's broadcast, still pending from an old install,
 * carries no transition and starts nothing; the 2020-09-08 migration cancels it.
 */
class InVehicleActivityBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Only the last in-vehicle event of the batch counts, so an enter followed by an exit in
        // one broadcast stops the service. A broadcast without a transition result returns here.
        val transition = ActivityTransitionResult.extractResult(intent)?.transitionEvents
            ?.lastOrNull { it.activityType == DetectedActivity.IN_VEHICLE } ?: return
        // Looked up only once a transition is found.
        val funnelTrackingService = (context.applicationContext as App).kodein.direct.instance<BackgroundFunnelTrackingService>()
        if (transition.transitionType == ActivityTransition.ACTIVITY_TRANSITION_ENTER) {
            funnelTrackingService.onInVehicleDetected()
            try {
                ScanService.start(context)
            } catch (e: IllegalStateException) {
                // Android refuses to start a service while the app is in the background.
                funnelTrackingService.onScanServiceNotStarted(e.message ?: e.javaClass.simpleName)
            }
        } else {
            // Every transition but enter lands here, and with the transitions requested that is
            // exit. Stopping a service that is not running does nothing.
            funnelTrackingService.onInVehicleNotDetected()
            ScanService.stop(context)
        }
    }

    companion object {
        /**
         * The old alarm's request code: a pending intent is matched by its request code as well as
         * its intent, so cancelling it needs this value.
         */
        const val START_LISTENING_REQUEST_CODE = 1
    }
}
