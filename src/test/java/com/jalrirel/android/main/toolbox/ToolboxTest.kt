/*
 * Checks the toolbox buttons that the container provides for an activity. The first, for live
 * data, posts a cancel-pull message and starts the live data screen for the selected vehicle's
 * VIN. The second, the indicator library, starts a grid screen whose items open detail dialogs. A
 * plain activity hosts both, and the intents they start are read from Robolectric's record.
 */
package com.jalrirel.android.main.toolbox

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.GridView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.App
import com.jalrirel.android.cancelpullmessage.CancelPullMessage
import com.jalrirel.android.framework.BaseActivityTest
import com.jalrirel.android.indicatorlibrary.IndicatorLibraryActivity
import com.jalrirel.android.livegauges.ui.livedata.LiveDataActivity
import com.jalrirel.android.main.toolbox.toolboxbuttons.IndicatorLibraryToolboxButton
import com.jalrirel.android.main.toolbox.toolboxbuttons.LiveDataToolboxButton
import com.jalrirel.android.main.toolbox.toolboxbuttons.ToolboxButton
import com.jalrirel.android.messagebus.MessageBus
import com.jalrirel.android.shared.models.Vehicle
import com.jalrirel.android.shared.services.SelectedVehicleLoader
import com.jalrirel.android.session.SessionManager
import com.jalrirel.android.user.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.kodein.di.generic.on
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ToolboxTest {
    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * Lazy, so the activity is built inside the test, and kodein is then scoped to that activity.
     */
    private val activity by lazy { Robolectric.buildActivity(BaseActivityTest.PlainActivity::class.java).setup().get() }
    private val kodein by lazy { app.kodein.on(activity).direct }

    @Test
    fun `the toolbox lists live data then the indicator library, each opening its screen`() {
        kodein.instance<SessionManager>().activateSession(User(7, "Ann", "ann@example.com", "token", null, null))
        // The list order is part of what is checked: live data first, then the library, which is
        // compared by equality with its object.
        val buttons = app.kodein.on<Activity>(activity).direct.instance<List<ToolboxButton>>()
        assertTrue(buttons[0] is LiveDataToolboxButton)
        assertEquals(IndicatorLibraryToolboxButton, buttons[1])

        // Subscribed before the click, so messages the click posts are captured.
        val messages = kodein.instance<MessageBus>().allMessages.test()
        kodein.instance<SelectedVehicleLoader>().setSelectedVehicle(Vehicle(1, "1FTFW1ET5DFC10312", 2013, "Ford", "F-150", null))
        buttons[0].onClick(activity)
        // Drains the main looper so the message and the start happen before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        // Passes only if exactly one message, the cancel-pull one, was seen.
        messages.assertValue(CancelPullMessage)
        val liveData = shadowOf(activity).nextStartedActivity
        assertEquals(LiveDataActivity::class.java.name, liveData.component?.className)
        // The extra carries the VIN of the vehicle selected just before the click.
        assertEquals("1FTFW1ET5DFC10312", liveData.getStringExtra("VEHICLE_ID_KEY"))

        buttons[1].onClick(activity)
        val library = shadowOf(activity).nextStartedActivity
        assertEquals(IndicatorLibraryActivity::class.java.name, library.component?.className)
        // Robolectric does not start the library itself, so it is built from a copy of the
        // recorded intent.
        val libraryActivity = Robolectric.buildActivity(IndicatorLibraryActivity::class.java, Intent(library)).setup().get()
        val grid = libraryActivity.findViewById<GridView>(R.id.indicator_library_grid_view)
        assertEquals(5, grid.adapter.count)
        // Clicking position 1 must show a dialog whose details text is the oil pressure string.
        grid.performItemClick(grid.adapter.getView(1, null, grid), 1, 1)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.indicator_oil_pressure_details), dialog.findViewById<TextView>(R.id.dialog_indicator_library_details_text)!!.text)
    }
}
