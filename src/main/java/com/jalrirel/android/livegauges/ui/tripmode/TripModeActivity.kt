/*
 * Runs the trip screen, which shows GPS speed in mph, a three-label compass heading and altitude
 * in feet on a TripModeFragment, with a day or night colour theme kept in shared preferences. On
 * each start, beginStreamingLocationData from GpsStreamHelper is launched through processTracker.
 * Each location update reaches TripModeLocationCallback, which writes straight into the fragment's
 * views, and onStop removes the updates again. A location-settings resolution comes back through
 * onActivityResult, which either recreates the activity or asks the user whether to stay. The
 * configure fragment's day and night choices repaint the same fixed set of views and save the
 * flag.
 */
package com.jalrirel.android.livegauges.ui.tripmode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.framework.ProcessTracker
import com.jalrirel.android.googleplayservices.GooglePlayServices
import com.jalrirel.android.livegauges.helpers.GpsStreamHelper
import com.jalrirel.android.livegauges.ui.BaseGaugesActivity
import com.jalrirel.android.main.toolbox.ToolboxEngagement
import com.jalrirel.android.permission.PermissionRequester
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.SettingsClient
import kotlinx.coroutines.suspendCancellableCoroutine
import org.kodein.di.generic.instance

class TripModeActivity :
    BaseGaugesActivity(),
    TripModeConfigureFragment.TripModeConfigureFragmentActivity,
    GpsStreamHelper {

    /**
     * Runs the suspending work started by onStart, onActivityResult and onSettingsUnavailable, so
     * dialogs and streaming can suspend outside the lifecycle callbacks.
     */
    private val processTracker = ProcessTracker()

    /**
     * Only REQUEST_CHECK_SETTINGS results are handled, which is the code that
     * startGpsPermissionsResolution passes. RESULT_OK recreates the activity so that onStart
     * launches streaming again with the settings met. Any other result suspends until the denied
     * dialog is answered: OK keeps the screen in immersive fullscreen, while Cancel or back
     * finishes the activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            if (resultCode == Activity.RESULT_OK) {
                recreate()
            } else {
                processTracker.launch {
                    if (showLocationPermissionDeniedDialog()) {
                        setToImmersiveFullscreen()
                    } else {
                        finish()
                    }
                }
            }
        }
    }

    override val gaugeFragment: TripModeFragment by lazy { TripModeFragment() }
    override val configureMenuFragment: TripModeConfigureFragment by lazy {
        // The flag is read once, when the fragment is first accessed, so later day or night
        // toggles do not update the bundle's initial value.
        val isDayModeInitially = isDayMode
        TripModeConfigureFragment().apply {
            arguments = Bundle().apply {
                putBoolean("IS_DAY_MODE_INITIALLY_KEY", isDayModeInitially)
            }
        }
    }
    override val googlePlayServices: GooglePlayServices by dependencyProvider.instance()
    /**
     * Both clients are lazy because they need the activity as a context, which is not ready while
     * fields are initialised.
     */
    override val locationClient: FusedLocationProviderClient by lazy { LocationServices.getFusedLocationProviderClient(this) }
    override val settingsClient: SettingsClient by lazy { LocationServices.getSettingsClient(this) }
    override val permissionRequester: PermissionRequester by dependencyProvider.instance()

    /**
     * Paints dark text on a white background and shows the black triangle instead of the white
     * one. requireView throws if the fragment's view does not exist yet, so this only works after
     * the fragment is laid out. The list of views must stay in step with onNightModeClicked.
     */
    override fun onDayModeClicked() {
        gaugeFragment.requireView().findViewById<LinearLayout>(R.id.base_layout).background = ContextCompat.getDrawable(gaugeFragment.requireContext(), R.color.white)
        gaugeFragment.altitudeText.setTextColor(ContextCompat.getColor(gaugeFragment.requireContext(), R.color.black_fighter_pilot))
        gaugeFragment.requireView().findViewById<TextView>(R.id.trip_mode_altitude_title_and_units).setTextColor(ContextCompat.getColor(gaugeFragment.requireContext(), R.color.black_fighter_pilot))
        gaugeFragment.chronometer.setTextColor(ContextCompat.getColor(gaugeFragment.requireContext(), R.color.black_fighter_pilot))
        gaugeFragment.speedText.setTextColor(ContextCompat.getColor(gaugeFragment.requireContext(), R.color.black_fighter_pilot))
        gaugeFragment.directionTextLeft.setTextColor(ContextCompat.getColor(gaugeFragment.requireContext(), R.color.black_fighter_pilot))
        gaugeFragment.directionTextMiddle.setTextColor(ContextCompat.getColor(gaugeFragment.requireContext(), R.color.black_fighter_pilot))
        gaugeFragment.directionTextRight.setTextColor(ContextCompat.getColor(gaugeFragment.requireContext(), R.color.black_fighter_pilot))
        gaugeFragment.requireView().findViewById<TextView>(R.id.trip_mode_title_text).setTextColor(ContextCompat.getColor(gaugeFragment.requireContext(), R.color.black_fighter_pilot))
        gaugeFragment.altitudeText.setTextColor(ContextCompat.getColor(gaugeFragment.requireContext(), R.color.black_fighter_pilot))
        gaugeFragment.requireView().findViewById<TextView>(R.id.trip_mode_trip_time).setTextColor(ContextCompat.getColor(gaugeFragment.requireContext(), R.color.black_fighter_pilot))
        gaugeFragment.requireView().findViewById<TextView>(R.id.trip_mode_speed_units_text).setTextColor(ContextCompat.getColor(gaugeFragment.requireContext(), R.color.black_fighter_pilot))
        gaugeFragment.requireView().findViewById<AppCompatImageView>(R.id.black_triangle).visibility = View.VISIBLE
        gaugeFragment.requireView().findViewById<AppCompatImageView>(R.id.white_triangle).visibility = View.GONE
        isDayMode = true
    }

    /**
     * Mirrors onDayModeClicked with white text on the dark background and the white triangle, then
     * saves night mode.
     */
    override fun onNightModeClicked() {
        gaugeFragment.requireView().findViewById<LinearLayout>(R.id.base_layout).background = ContextCompat.getDrawable(gaugeFragment.requireContext(), R.color.black_fighter_pilot)
        gaugeFragment.altitudeText.setTextColor(ContextCompat.getColor(gaugeFragment.requireContext(), R.color.white))
        gaugeFragment.requireView().findViewById<TextView>(R.id.trip_mode_altitude_title_and_units).setTextColor(ContextCompat.getColor(gaugeFragment.requireContext(), R.color.white))
        gaugeFragment.chronometer.setTextColor(ContextCompat.getColor(gaugeFragment.requireContext(), R.color.white))
        gaugeFragment.speedText.setTextColor(ContextCompat.getColor(gaugeFragment.requireContext(), R.color.white))
        gaugeFragment.directionTextLeft.setTextColor(ContextCompat.getColor(gaugeFragment.requireContext(), R.color.white))
        gaugeFragment.directionTextMiddle.setTextColor(ContextCompat.getColor(gaugeFragment.requireContext(), R.color.white))
        gaugeFragment.directionTextRight.setTextColor(ContextCompat.getColor(gaugeFragment.requireContext(), R.color.white))
        gaugeFragment.requireView().findViewById<TextView>(R.id.trip_mode_title_text).setTextColor(ContextCompat.getColor(gaugeFragment.requireContext(), R.color.white))
        gaugeFragment.altitudeText.setTextColor(ContextCompat.getColor(gaugeFragment.requireContext(), R.color.white))
        gaugeFragment.requireView().findViewById<TextView>(R.id.trip_mode_trip_time).setTextColor(ContextCompat.getColor(gaugeFragment.requireContext(), R.color.white))
        gaugeFragment.requireView().findViewById<TextView>(R.id.trip_mode_speed_units_text).setTextColor(ContextCompat.getColor(gaugeFragment.requireContext(), R.color.white))
        gaugeFragment.requireView().findViewById<AppCompatImageView>(R.id.black_triangle).visibility = View.GONE
        gaugeFragment.requireView().findViewById<AppCompatImageView>(R.id.white_triangle).visibility = View.VISIBLE
        isDayMode = false
    }

    override fun onResume() {
        super.onResume()
        engagementEventService.viewedPage(ToolboxEngagement.Page.TRIP_MODE)
        engagementEventService.openedLiveDataScreen(ToolboxEngagement.LiveDataScreen.TRIP)
    }

    override fun onSettingsUnavailable() {
        // Shown through processTracker, like the other dialogs, instead of directly from the
        // callback.
        processTracker.launch { showSettingsUnavailableDialog() }
    }

    override fun onStart() {
        super.onStart()
        // Streaming is launched again on every start and is paired with the removal in onStop.
        processTracker.launch { beginStreamingLocationData(this) }
    }

    override fun onStop() {
        // Removal is given the same lazily created callback instance that the location client was
        // handed, so updates stop while the screen is stopped.
        locationClient.removeLocationUpdates(locationCallback)
        super.onStop()
    }

    /**
     * Has no backing field, so every read goes to shared preferences and defaults to day mode when
     * nothing is saved. Writes use apply(), which updates the in-memory value at once and persists
     * it in the background.
     */
    private var isDayMode: Boolean
        get() = getSharedPreferences(SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE).getBoolean(IS_DAY_MODE_KEY, true)
        private set(isDayMode) {
            getSharedPreferences(SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE).edit().putBoolean(IS_DAY_MODE_KEY, isDayMode).apply()
        }

    override fun onGaugesConfigureDismissed() {}

    override val liveDataScreen: ToolboxEngagement.LiveDataScreen
        get() = ToolboxEngagement.LiveDataScreen.TRIP

    /**
     * Opens the system resolution dialog; its answer returns in onActivityResult under
     * REQUEST_CHECK_SETTINGS.
     */
    override fun startGpsPermissionsResolution(e: ResolvableApiException) {
        e.startResolutionForResult(this, REQUEST_CHECK_SETTINGS)
    }

    /**
     * Has only an OK button with no listener, so dismissing it leaves the screen as it is.
     */
    private fun showSettingsUnavailableDialog() {
        AlertDialog.Builder(this).apply {
            setTitle(R.string.trip_mode_settings_unavailable_title)
            setMessage(R.string.trip_mode_settings_unavailable_dialog)
            setPositiveButton(R.string.trip_mode_settings_unavailable_ok, null)
            setCancelable(true)
        }.create().show()
    }

    /**
     * Lazy, so the same instance is used for the registration and for the removal in onStop.
     */
    override val locationCallback: LocationCallback by lazy { TripModeLocationCallback() }

    /**
     * Turns the dialog into a suspend call that returns true for OK and false for Cancel or
     * dismissal by back or a tap outside. The empty lambda passed to resume is the handler for
     * cancellation.
     */
    private suspend fun showLocationPermissionDeniedDialog(): Boolean =
        suspendCancellableCoroutine { continuation ->
            AlertDialog.Builder(this).apply {
                setMessage(R.string.base_gauges_gps_denied)
                setCancelable(true)
                setPositiveButton(R.string.ok) { _, _ -> continuation.resume(true) {} }
                setNegativeButton(R.string.cancel) { _, _ -> continuation.resume(false) {} }
                setOnCancelListener { continuation.resume(false) {} }
            }.create().show()
        }

    inner class TripModeLocationCallback : LocationCallback() {

        /**
         * Only lastLocation is used. The no-GPS notice is hidden only when the location has both
         * speed and bearing. Each reading is written only when present, so a missing one leaves
         * the previous text on screen.
         */
        override fun onLocationResult(locationResult: LocationResult) {
            super.onLocationResult(locationResult)
            val fragment = gaugeFragment
            val location = locationResult.lastLocation
            if (location.hasSpeed() && location.hasBearing()) {
                fragment.requireView().findViewById<TextView>(R.id.trip_mode_no_gps_text).visibility = View.GONE
            } else {
                fragment.requireView().findViewById<TextView>(R.id.trip_mode_no_gps_text).visibility = View.VISIBLE
            }
            if (location.hasSpeed()) {
                // Metres per second are converted to mph and then truncated rather than rounded.
                // For example, 10 m/s * 2.23694 = 22.37, which displays as 22.
                fragment.speedText.text = (location.speed * MPH_PER_METRES_PER_S).toInt().toString()
            }
            if (location.hasBearing()) {
                val bearing = location.bearing
                // Bearings outside 0 to 360 give null and leave the labels unchanged. For example,
                // 350° and 10° both take the wrapping branch to directions[0]. Exactly 22.5° also
                // goes there, because the other ranges exclude their left bound. Any other bearing
                // takes the first direction whose range of left bound (exclusive) to right bound
                // (inclusive) contains it. If none matches, the result is null.
                val directionSet: TripModeFragment.BearingHandler.DirectionSet? = when {
                    bearing < 0f || bearing > 360f -> null
                    // The first direction wraps around 0°, so it is matched separately
                    bearing <= 22.5f || bearing > 337.5f -> TripModeFragment.BearingHandler.getDirectionSetFromMainDirection(TripModeFragment.BearingHandler.directions[0])
                    else -> {
                        TripModeFragment.BearingHandler.directions
                            .firstOrNull { bearing > it.leftBound && bearing <= it.rightBound }
                            ?.let { TripModeFragment.BearingHandler.getDirectionSetFromMainDirection(it) }
                    }
                }
                // The matched set supplies the text for the three heading labels.
                directionSet?.let {
                    fragment.directionTextLeft.text = it.left.text
                    fragment.directionTextMiddle.text = it.middle.text
                    fragment.directionTextRight.text = it.right.text
                }
            }
            if (location.hasAltitude()) {
                // Metres are converted to feet and truncated toward zero. For example, 100 m gives
                // 328.084 and shows 328, and -10 m gives -32.8 and shows -32.
                fragment.altitudeText.text = (location.altitude * METRES_TO_FEET).toInt().toString()
            }
        }
    }

    companion object {
        /**
         * Must be the same value in startGpsPermissionsResolution and onActivityResult, or the
         * settings result is ignored.
         */
        private const val REQUEST_CHECK_SETTINGS = 667
        private const val METRES_TO_FEET = 3.28084
        /**
         * A Float, so the product with the Float speed stays a Float before truncation.
         */
        private const val MPH_PER_METRES_PER_S = 2.23694f
        /**
         * Renaming either key makes the saved theme unreadable, so the screen falls back to day
         * mode.
         */
        private const val IS_DAY_MODE_KEY = "IS_DAY_MODE_KEY"
        private const val SHARED_PREFERENCES_KEY = "TripModeActivity"
    }
}
