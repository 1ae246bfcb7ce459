/*
 * Drives the main screen's timeline tab against a stub backend with vehicles, timeline items, wear
 * items and mileage. A signed-in user with one selected vehicle sees that vehicle's two items and
 * its latest mileage. The second item's cost link starts the cost screen, which is built from the
 * started intent. That screen shows the summed price range and the item's interval. timelineItem,
 * built here, is shared with TimelineRepositoryTest.
 */
package com.jalrirel.android.main.timeline

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.jalrirel.android.App
import com.jalrirel.android.main.timeline.controllers.MaintenanceCostActivity
import com.jalrirel.android.main2.MainActivity
import com.jalrirel.android.session.SessionManager
import com.jalrirel.android.shared.models.Vehicle
import com.jalrirel.android.shared.services.SelectedVehicleLoader
import com.jalrirel.android.stubs.Backend
import com.jalrirel.android.stubs.MileageEndpoints
import com.jalrirel.android.stubs.TimelineEndpoints
import com.jalrirel.android.stubs.WearItemEndpoints
import com.jalrirel.android.stubs.vehicleEndpoints
import com.jalrirel.android.user.User
import com.jalrirel.android.views.HyperlinkTextView
import com.jalrirel.two.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * A price in the backend's JSON shape, always in US dollars.
 */
private fun money(amount: Double) = mapOf("amount" to amount, "currency" to "USD")

/** An item due at [interval] miles with one task: parts 10–20 and labour 40–60 dollars. */
fun timelineItem(interval: Int, task: String) = mapOf("interval" to interval, "perform_task" to null,
    "basic_tasks" to listOf(mapOf("name" to task, "item" to "Filter", "labor_units" to 0.5, "part_units" to 1.0,
        "parts_cost_low" to money(10.0), "parts_cost_high" to money(20.0))),
    "parts_cost_low" to money(10.0), "parts_cost_high" to money(20.0),
    "labor_cost_low" to money(40.0), "labor_cost_high" to money(60.0), "labor_rate" to money(80.0))

/** The timeline tab of the main screen for the selected vehicle, and its cost breakdown. */
@RunWith(RobolectricTestRunner::class)
class TimelineScreenTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val backend = Backend()
    private val vehicles = backend.vehicleEndpoints().apply { userId = 7 }
    private val timeline = TimelineEndpoints(backend).also { WearItemEndpoints(backend) }
    // start runs in the last initializer, so every endpoint is registered before the stub serves.
    private val mileages = MileageEndpoints(backend).also { backend.start() }

    @After
    fun stop() = backend.shutdown()

    // Each of at most 300 rounds advances the main looper by 100 ms, so delayed posts run too, not
    // only ready ones.
    private fun <T> until(found: () -> T?): T {
        repeat(300) { found()?.let { return it }; Thread.sleep(10); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        return assertNotNull(found()).let { found()!! }
    }

    @Test
    fun `the timeline tab shows the vehicle's items by the mileage, and the cost link opens the item's breakdown`() {
        app.kodein.direct.instance<SessionManager>().activateSession(User(7, "Ann", "ann@example.com", "token", null, null))
        val vehicle = Vehicle(4, "1HGCM82633A004352", 2003, "Honda", "Accord", null)
        vehicles.vehicles += mutableMapOf<String, Any?>("id" to 4, "vin" to vehicle.vin, "year" to 2003,
            "make_name" to "Honda", "model_name" to "Accord", "body_type" to null, "user_id" to 7)
        // Selected before the screen is built, so the tab opens on vehicle 4.
        app.kodein.direct.instance<SelectedVehicleLoader>().setSelectedVehicle(vehicle)
        // Keyed by vehicle id 4: one item at 30,000 miles and one at 60,000.
        timeline.items[4] = listOf(timelineItem(30_000, "Change oil"), timelineItem(60_000, "Rotate tires"))
        // This 45,000 reading is what the tab's header must show as "45,000 miles".
        mileages.mileages += mapOf("id" to 1, "value" to 45_000, "vehicle_vin" to vehicle.vin, "source" to "user",
            "indicators" to null, "predicted_current_mileage" to 45_000, "timestamp" to "2026-01-01T00:00:00Z")

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.main_tab_layout)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.single { it.text == "Timeline" }.select()
        // Waits until the list has laid out both items; child 1 is the 60,000 mile item.
        val list = until { activity.findViewById<RecyclerView>(R.id.timeline_list)?.takeIf { it.childCount == 2 } }
        assertEquals("45,000 miles", activity.findViewById<TextView>(R.id.timeline_mileage).text.toString())
        assertEquals("Rotate tires", list.getChildAt(1).findViewById<TextView>(R.id.maint_item_name).text.toString())

        val costLink = list.getChildAt(1).findViewById<HyperlinkTextView>(R.id.cost_link)
        (costLink.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(costLink) }
        // Robolectric records the intent instead of starting the activity, so the cost screen is
        // built from it by hand.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(MaintenanceCostActivity::class.java.name, intent.component?.className)
        val cost = Robolectric.buildActivity(MaintenanceCostActivity::class.java, intent).setup().get()
        // Parts at 10–20 plus labour at 40–60 give 50–80 dollars, shown as "$50 – $80".
        assertEquals("$50 – $80", cost.findViewById<TextView>(R.id.total_cost_text).text.toString())
        assertEquals("60,000 mile maintenance", cost.title.toString())
    }
}
