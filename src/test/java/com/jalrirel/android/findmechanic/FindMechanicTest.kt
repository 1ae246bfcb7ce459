/*
 * Runs the find-mechanic flow against stub shop data. The launcher opens FindMechanicActivity from
 * a plain activity with a session and a selected vehicle, and the list and map show only the shop
 * near the geo-ip location; its schedule form then books, or refuses, a time slot. One test calls
 * the shop repository directly to check the search radius. The backend starts at construction, so
 * each test gets a fresh one holding the shops below.
 */
package com.jalrirel.android.findmechanic

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.jalrirel.android.App
import com.jalrirel.android.data.models.Coordinate
import com.jalrirel.android.findmechanic.repositories.RepairPalRepository
import com.jalrirel.android.framework.repository.Response
import com.jalrirel.android.findmechanic.data.engagement.FindMechanicEngagementService.EntryFlow
import com.jalrirel.android.findmechanic.ui.FindMechanicActivity
import com.jalrirel.android.framework.BaseActivityTest
import com.jalrirel.android.session.SessionManager
import com.jalrirel.android.shared.models.Vehicle
import com.jalrirel.android.shared.services.SelectedVehicleLoader
import com.jalrirel.android.stubs.Backend
import com.jalrirel.android.stubs.FindMechanicEndpoints
import com.jalrirel.android.stubs.PlainPickerMap
import com.jalrirel.android.user.User
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
class FindMechanicTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val backend = Backend().start()
    /**
     * Two shops, one near the geo-ip point and one far from it, plus three slots for the near
     * shop: two on the first date and one on the next.
     */
    private val mechanics = FindMechanicEndpoints(backend).apply {
        shop("12", "Loop Auto", 41.89, -87.62, "20 W Lake St", "Chicago", "IL", "60601", "US", "+1-555-0142")
        shop("13", "Far Garage", 40.71, -74.0, "5 Broad St", "New York", "NY", "10004", "US")
        slot("12", "s1", "2027-01-04", "09:00")
        slot("12", "s2", "2027-01-04", "13:30")
        slot("12", "s3", "2027-01-05", "10:00")
    }

    @After
    fun stop() = backend.shutdown()

    private fun <T> until(found: () -> T?): T {
        repeat(500) { found()?.let { return it }; Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        return assertNotNull(found()).let { found()!! }
    }

    /** From the selected vehicle through the launcher to the schedule screen of the shop near the user. */
    private fun openSchedule(): FindMechanicActivity {
        // The plain picker map is installed before launch, and the test later reads its pins as
        // text views inside the map container.
        PlainPickerMap.install(app)
        backend.geoIpLocation = mapOf("lat" to 41.88, "lng" to -87.63)
        val from = Robolectric.buildActivity(BaseActivityTest.PlainActivity::class.java).setup().get()
        val kodein = app.kodein.on(from).direct
        kodein.instance<SessionManager>().activateSession(User(7, "Ann Lee", "ann@example.com", "token", null, null))
        // The booking is expected to send this vehicle's VIN and the session user's id, first name
        // and last name.
        kodein.instance<SelectedVehicleLoader>().setSelectedVehicle(Vehicle(1, "1HGCM82633A004352", 2003, "Honda", "Accord", null))
        kodein.instance<FindMechanicLauncher>().launchFindMechanic(from, EntryFlow.side_menu)
        val activity = Robolectric.buildActivity(FindMechanicActivity::class.java, until { shadowOf(from).nextStartedActivity }).setup().get()
        // Only the nearby shop is expected; the far one must be left out of both the list and the
        // map pins.
        val list = until { activity.findViewById<RecyclerView>(R.id.FindMechanic_ListFragment_ShopList)?.takeIf { it.childCount == 1 } }
        val pins = activity.findViewById<ViewGroup>(R.id.FindMechanic_MapFragment_MapContainer).getChildAt(0) as ViewGroup
        assertEquals("Loop Auto", (pins.getChildAt(0) as TextView).text.toString())
        assertEquals(1, pins.childCount)
        list.getChildAt(0).findViewById<View>(R.id.FindMechanic_Schedule_Button).performClick()
        until { activity.findViewById<View>(R.id.date_select_button)?.takeIf { it.isShown } }
        return activity
    }

    /**
     * Presses a picker button, picks the item at the given index from the list dialog it opens,
     * and idles the main looper so the choice takes effect.
     */
    private fun FindMechanicActivity.choose(button: Int, item: Int) {
        findViewById<View>(button).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, item, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `a time at a shop near the user is booked, and not before a time is chosen`() {
        val activity = openSchedule()
        val submit = activity.findViewById<View>(R.id.FindMechanic_Schedule_Button)
        activity.choose(R.id.date_select_button, 0)
        // A date alone is not enough, and submit stays disabled until a time is chosen.
        assertFalse(submit.isEnabled)
        activity.findViewById<EditText>(R.id.phone_number_form).setText("555-0199")
        // Time index 1 on the first date is the second slot, so the booking must send slot id s2.
        activity.choose(R.id.time_select_button, 1)
        submit.performClick()
        until { activity.takeIf { it.isFinishing } }
        // Numbers in the recorded booking compare as doubles, and the notes field is left out of
        // the comparison.
        assertEquals(mapOf("user_id" to 7.0, "phone" to "555-0199", "first_name" to "Ann", "last_name" to "Lee",
            "vehicle_vin" to "1HGCM82633A004352", "scheduled_time" to "s2", "repair_shop_id" to 12.0),
            mechanics.appointments.single() - "notes")
    }

    @Test
    fun `shops are searched over the whole radius asked for`() = runBlocking {
        // This shop lies 0.1376 degrees of latitude north of the search point, about 15,200 m by
        // the per-degree length checked in LocationTest; the search below must still return it,
        // after the first shop.
        mechanics.shop("14", "Edge Motors", 42.0176, -87.63, "1 Main St", "Evanston", "IL", "60201", "US")
        val found = app.kodein.direct.instance<RepairPalRepository>().searchForRepairShops(Coordinate(41.88, -87.63), 16_093, 1)
        assertEquals(listOf("Loop Auto", "Edge Motors"), (found as Response.Success).value.map { it.name })
    }

    @Test
    fun `a time the shop no longer offers is refused and the form kept`() {
        val activity = openSchedule()
        // Drops the third slot, the only one on the second date, after the form has loaded, so the
        // form still offers it.
        mechanics.slots.getValue("12").removeAt(2)
        activity.choose(R.id.date_select_button, 1)
        activity.choose(R.id.time_select_button, 0)
        activity.findViewById<View>(R.id.FindMechanic_Schedule_Button).performClick()
        val message = until { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.takeIf { it.isShown } }
        // The booking is refused with the schedule error dialog, nothing is recorded, and the
        // chosen time stays in the form.
        assertEquals(app.getString(R.string.repair_pal_schedule_error), message.text.toString())
        assertTrue(mechanics.appointments.isEmpty())
        assertEquals("10:00", activity.findViewById<TextView>(R.id.time_select_button).text.toString())
    }
}
