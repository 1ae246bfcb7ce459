package com.jalrirel.android.livegauges.helpers

import android.Manifest
import android.annotation.SuppressLint
import android.os.Looper
import com.jalrirel.android.googleplayservices.GooglePlayServices
import com.jalrirel.android.permission.PermissionRequester
import com.jalrirel.android.permission.PermissionResponse
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.SettingsClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.tasks.await

/**
 * A screen that streams GPS fixes to its [locationCallback]: asks for the location permission,
 * makes sure the location settings allow precise fixes, then requests updates every second.
 */
interface GpsStreamHelper {
    val googlePlayServices: GooglePlayServices
    val locationClient: FusedLocationProviderClient
    val settingsClient: SettingsClient
    val permissionRequester: PermissionRequester
    val locationCallback: LocationCallback

    /** The location settings can't be checked or changed on this device. */
    fun onSettingsUnavailable()

    /** The settings need the user's consent: [e] shows the system dialog that asks for it. */
    fun startGpsPermissionsResolution(e: ResolvableApiException)

    /**
     * Without the permission nothing is streamed.
     */
    @SuppressLint("MissingPermission")
    suspend fun beginStreamingLocationData(scope: CoroutineScope) {
        // Without the fine location permission it returns quietly; neither callback runs.
        if (permissionRequester.request(Manifest.permission.ACCESS_FINE_LOCATION) != PermissionResponse.GRANTED) return
        // LocationRequest.create is deprecated; the call is kept with its warning suppressed.
        @Suppress("DEPRECATION")
        val request = LocationRequest.create()
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            .setInterval(UPDATE_INTERVAL_MS)
        // await throws the task's exception when the settings check fails.
        try {
            settingsClient.checkLocationSettings(LocationSettingsRequest.Builder().addLocationRequest(request).build()).await()
        } catch (e: ResolvableApiException) {
            // The caught exception is passed on, since it is what opens the system dialog.
            startGpsPermissionsResolution(e)
            return
        } catch (e: ApiException) {
            onSettingsUnavailable()
            return
        }
        // Fixes arrive on the main thread and keep coming until the updates are removed.
        locationClient.requestLocationUpdates(request, locationCallback, Looper.getMainLooper())
    }

    companion object {
        /**
         * Requested interval of one update per second; 1000 ms.
         */
        const val UPDATE_INTERVAL_MS = 1000L
    }
}
