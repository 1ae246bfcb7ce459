/*
 * Drives the trip mode screen under Robolectric with location permission granted. It first shows
 * the dialog for when the location settings check cannot run. It then feeds fixes straight into
 * the activity's location callback and reads back the gauge texts. A second activity, built after
 * the first is destroyed, checks that the night mode choice outlives the instance that made it.
 */
package com.jalrirel.android.livegauges

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.location.Location
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.App
import com.jalrirel.android.livegauges.ui.tripmode.TripModeActivity
import com.google.android.gms.location.LocationResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TripModeTest {
    private val app = RuntimeEnvironment.getApplication() as App

    /**
     * Polls up to 500 times, sleeping 10 ms and draining the main looper between tries so that
     * posted UI work runs. One last call follows, and its `!!` throws if the value is still null.
     */
    private fun <T> until(found: () -> T?): T {
        repeat(500) { found()?.let { return it }; Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        return found()!!
    }

    private fun TripModeActivity.text(id: Int) = findViewById<TextView>(id)

    @Test
    fun `GPS fixes show speed, heading and altitude, and the day or night choice is kept`() {
        // Granted before the activity is built, so its setup already sees the permission.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        val controller = Robolectric.buildActivity(TripModeActivity::class.java).setup()
        val activity = controller.get()
        // Without Play Services the settings check can't run; the screen tells the user so
        activity.onSettingsUnavailable()
        // The dialog is polled for rather than read at once; the last shown AlertDialog is the one
        // checked.
        val dialog = until { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull() }
        assertEquals(app.getString(R.string.trip_mode_settings_unavailable_dialog), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())

        // Location.speed is in metres per second and altitude in metres. So 10 m/s is about 22.4
        // mph and 100 m about 328 ft, matching the expected "22" and "328". A bearing of 100
        // degrees puts E in the middle, with its neighbours NE and SE on either side.
        val fix = Location("gps").apply { speed = 10f; bearing = 100f; altitude = 100.0 }
        activity.locationCallback.onLocationResult(LocationResult.create(listOf(fix)))
        assertEquals(listOf("22", "NE", "E", "SE", "328", View.GONE), listOf(R.id.trip_mode_speed_text, R.id.trip_mode_direction_text_left,
            R.id.trip_mode_direction_text_middle, R.id.trip_mode_direction_text_right, R.id.trip_mode_altitude_text).map { activity.text(it).text.toString() } +
            activity.text(R.id.trip_mode_no_gps_text).visibility)
        // This fix sets only a speed, 5 m/s or about 11.2 mph, and with it the no-GPS notice
        // becomes visible.
        activity.locationCallback.onLocationResult(LocationResult.create(listOf(Location("gps").apply { speed = 5f })))
        assertEquals("11" to View.VISIBLE, activity.text(R.id.trip_mode_speed_text).text.toString() to activity.text(R.id.trip_mode_no_gps_text).visibility)

        activity.findViewById<View>(R.id.night_mode_button).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.white_triangle).visibility)
        // The first activity is torn down fully before a second is built, so the second's night
        // choice cannot come from the first instance's views.
        controller.pause().stop().destroy()
        val again = Robolectric.buildActivity(TripModeActivity::class.java).setup().get()
        assertEquals(View.VISIBLE to View.GONE, again.findViewById<View>(R.id.white_triangle).visibility to again.findViewById<View>(R.id.black_triangle).visibility)
    }
}
