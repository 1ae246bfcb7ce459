/*
 * Opens BuyPartsActivity the way the app does. It activates a session, selects a vehicle and calls
 * BuyPartsLauncher from a plain activity, then builds the recorded intent into the screen.
 * BuyPartsEndpoints supplies part names per VIN and product catalogs per part name, and records
 * checkout sessions that the first test reads back. The Backend is started in a field initializer,
 * so every test instance gets its own, shut down after.
 */
package com.jalrirel.android.buyparts

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.App
import com.jalrirel.android.buyparts.models.PartsBuyingFlow
import com.jalrirel.android.framework.BaseActivityTest
import com.jalrirel.android.session.SessionManager
import com.jalrirel.android.shared.models.Vehicle
import com.jalrirel.android.shared.services.SelectedVehicleLoader
import com.jalrirel.android.stubs.Backend
import com.jalrirel.android.stubs.BuyPartsEndpoints
import com.jalrirel.android.user.User
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.kodein.di.generic.on
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BuyPartsTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val backend = Backend().start()
    private val parts = BuyPartsEndpoints(backend)

    @After
    fun stop() = backend.shutdown()

    /** Opens the screen through the launcher for the selected vehicle, and waits until it has loaded or failed. */
    private fun open(vin: String, rows: Int = 0): BuyPartsActivity {
        // The plain activity serves both as the Kodein on() context and as the activity the
        // launcher starts from.
        val from = Robolectric.buildActivity(BaseActivityTest.PlainActivity::class.java).setup().get()
        val kodein = app.kodein.on(from).direct
        kodein.instance<SessionManager>().activateSession(User(7, "Ann", "ann@example.com", "token", null, null))
        kodein.instance<SelectedVehicleLoader>().setSelectedVehicle(Vehicle(1, vin, 2003, "Honda", "Accord", null))
        kodein.instance<BuyPartsLauncher>().start(from, PartsBuyingFlow.MAINTENANCE, 30000, null)
        // Polls up to 500 × 10 ms until the launcher has started an activity.
        repeat(500) { if (shadowOf(from).peekNextStartedActivity() == null) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }
        val activity = Robolectric.buildActivity(BuyPartsActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        // The title is built from the selected Vehicle as year, make, model.
        assertEquals("2003 Honda Accord", activity.findViewById<TextView>(R.id.vehicle_name_text).text.toString())
        val status = activity.findViewById<TextView>(R.id.status_text)
        // Waits until the status text is set or at least rows children exist. With the default
        // rows = 0, partsCount() < 0 is never true, so it does not wait at all.
        repeat(500) { if (status.text.isEmpty() && activity.partsCount() < rows) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }
        return activity
    }

    /**
     * Number of children in parts_container, which holds all the parts and product rows.
     */
    private fun BuyPartsActivity.partsCount() = findViewById<android.widget.LinearLayout>(R.id.parts_container).childCount

    private fun BuyPartsActivity.row(index: Int): View = findViewById<android.widget.LinearLayout>(R.id.parts_container).getChildAt(index)

    @Test
    fun `chosen products go to checkout and its link opens`() {
        parts.partsForVin["1HGCM82633A004352"] = listOf("oil filter")
        parts.catalog["oil filter"] = mapOf("B01" to "Filter one", "B02" to "Filter two")
        // One part with two products gives three children. The test uses row 1 and row 2 as the
        // two products.
        val activity = open("1HGCM82633A004352", rows = 3)
        val first = activity.row(1)
        first.findViewById<View>(R.id.buy_parts_checkbox).performClick()
        first.findViewById<View>(R.id.buy_parts_quantity_increment_button).performClick()
        first.findViewById<View>(R.id.buy_parts_quantity_increment_button).performClick()
        // Two increments and one decrement leave a quantity of 2, as the assertion below checks.
        first.findViewById<View>(R.id.buy_parts_quantity_decrement_button).performClick()
        activity.row(2).findViewById<View>(R.id.buy_parts_checkbox).performClick()
        // Checking the second product and unchecking it again keeps it out of the selections.
        activity.row(2).findViewById<View>(R.id.buy_parts_checkbox).performClick()
        assertEquals("2", first.findViewById<TextView>(R.id.buy_parts_quantity_button_middle).text.toString())

        activity.findViewById<View>(R.id.checkout_button).performClick()
        var opened: Intent? = null
        // Polls until the screen starts an activity for the checkout link.
        repeat(500) { if (opened == null) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle(); opened = shadowOf(activity).nextStartedActivity } }
        assertEquals("https://shop.example.com/checkout/1", opened!!.dataString)
        // Only B01 reaches checkout session 1. Its quantity compares as 2.0 because the recorded
        // value is a Double.
        assertEquals(listOf(mapOf("product_id" to "B01", "quantity" to 2.0)), parts.sessions.getValue(1)["selections"])
    }

    @Test
    fun `a vehicle the parts service doesn't know shows the network error`() {
        // rows = 1 is never reached for this VIN, so the wait ends when the status text appears.
        val activity = open("UNKNOWNVIN0000000", rows = 1)
        assertEquals(app.getString(R.string.network_error_message), activity.findViewById<TextView>(R.id.status_text).text.toString())
    }
}
