/*
 * Exercises the logbook against a stub backend that returns two logs per page. Logs made through
 * the repository are paged into the tab's view model and list. Logs made, edited and deleted
 * through the tab's dialog show in the list and on the stub. With the backend down, a fresh
 * repository serves page 1 from its stored copy while page 2 fails. openTab signs in and opens the
 * tab, and until waits for the UI to settle between steps.
 */
package com.jalrirel.android.main.logbook

import android.os.Looper
import android.view.View
import android.widget.DatePicker
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.jalrirel.android.App
import com.jalrirel.android.framework.repository.CacheableResponse
import com.jalrirel.android.framework.repository.Source
import com.jalrirel.android.main.logbook.models.Log
import com.jalrirel.android.main.logbook.repository.DefaultLogbookRepository
import com.jalrirel.android.main.logbook.repository.LogbookRepository
import com.jalrirel.android.main.logbook.ui.LogbookFragment
import com.jalrirel.android.main.logbook.ui.LogbookViewModel.State
import com.jalrirel.android.main2.MainActivity
import com.jalrirel.android.session.SessionManager
import com.jalrirel.android.shared.models.Vehicle
import com.jalrirel.android.shared.services.SelectedVehicleLoader
import com.jalrirel.android.stubs.Backend
import com.jalrirel.android.stubs.LogbookEndpoints
import com.jalrirel.android.stubs.WearItemEndpoints
import com.jalrirel.android.stubs.vehicleEndpoints
import com.jalrirel.android.user.User
import com.jalrirel.two.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

/** The logbook: the tab's view model paging, logs made, changed and removed on the tab, the stored page 1. */
@RunWith(RobolectricTestRunner::class)
class LogbookTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val backend = Backend().start()
    /**
     * A page size of 2 makes three logs span two pages, so the third only loads after a scroll to
     * the bottom. The wear item endpoints are registered on the same stub.
     */
    private val logbook = LogbookEndpoints(backend).apply { pageSize = 2 }.also { WearItemEndpoints(backend) }
    private val vin = "1HGCM82633A004352"
    /**
     * Lazy, so the repository is taken from the application's container on first use within a
     * test.
     */
    private val repository by lazy { app.kodein.direct.instance<LogbookRepository>() }

    @After
    fun stop() = backend.shutdown()

    /**
     * The id is null so the backend assigns one. The time is midnight UTC `day` days after the
     * epoch, so log(3) is at 259200 seconds.
     */
    private fun log(day: Long) = Log(null, vin, Instant.ofEpochSecond(day * 86400), "Battery")

    /**
     * Polls like the other tests' helpers, but a final miss fails through assertNotNull before the
     * `!!`; found runs up to twice more at the end.
     */
    private fun <T> until(found: () -> T?): T {
        repeat(500) { found()?.let { return it }; Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        return assertNotNull(found()).let { found()!! }
    }

    /** The main screen of a user with one vehicle, on its logbook tab, and the tab's fragment. */
    private fun openTab(): Pair<MainActivity, LogbookFragment> {
        // The vehicle is stored for user 7, the session's own id, so the main screen lists it as
        // the user's only vehicle.
        app.kodein.direct.instance<SessionManager>().activateSession(User(7, "Ann", "ann@example.com", "token", null, null))
        backend.vehicleEndpoints().apply { userId = 7 }.vehicles += mutableMapOf<String, Any?>("id" to 1, "vin" to vin,
            "year" to 2003, "make_name" to "Honda", "model_name" to "Accord", "body_type" to null, "user_id" to 7)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.main_tab_layout)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.single { it.text == "Logbook" }.select()
        return activity to until { activity.supportFragmentManager.fragments.filterIsInstance<LogbookFragment>().firstOrNull() }
    }

    @Test
    fun `logs show in the selected vehicle's tab page by page, and none for another vehicle`() {
        val made = runBlocking { (1L..3).map { repository.createLog(log(it)).value!! } }
        val (activity, fragment) = openTab()
        val viewModel = fragment.viewModel
        // Any exception from reading currentState counts as not ready, so polling goes on until a
        // WithLogs state appears.
        val state = { runCatching { viewModel.currentState }.getOrNull() as? State.WithLogs }
        until { state() }
        // Page 1 holds two logs; the scroll asks for page 2 with the third, after which the state
        // must hold all three in creation order.
        viewModel.onScrollBottom()
        assertEquals(made, until { state()?.takeIf { it.logbookItems.size == 3 } }.logbookItems.map { it.log })
        until { activity.findViewById<RecyclerView>(R.id.logbook_list).takeIf { it.adapter?.itemCount == 3 } }

        // Resolved in the activity's scope, so this is the loader the screen follows; vehicle 2
        // has no logs, which must give NoLogs.
        app.kodein.on(activity).direct.instance<SelectedVehicleLoader>().setSelectedVehicle(Vehicle(2, "1HGCM82633A004353", 2003, "Honda", "Civic", null))
        until { (viewModel.currentState == State.NoLogs).takeIf { it } }
    }

    @Test
    fun `services logged on the tab, one's date changed and the other removed, show by their types' names`() {
        val (activity, _) = openTab()
        val list = activity.findViewById<RecyclerView>(R.id.logbook_list)
        // Reads only the rows laid out as children, each as a pair of title and date text.
        fun rows() = (0 until list.childCount).map { list.getChildAt(it) }
            .map { it.findViewById<TextView>(R.id.logbook_list_title_text).text.toString() to it.findViewById<TextView>(R.id.logbook_list_date_text).text.toString() }
        // Formats the given day of January 2024 in the device's medium date style, the form the
        // list rows are compared in.
        fun date(day: Int) = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).format(LocalDate.of(2024, 1, day))
        // Waits for the showing dialog and, if a type is given, picks the one spinner entry equal
        // to it. It then sets the date with a zero-based month, so 0 is January, and presses the
        // given button.
        fun fill(type: String?, day: Int, button: Int) {
            val form = until { (ShadowDialog.getLatestDialog() as AlertDialog?)?.takeIf { it.isShowing } }
            if (type != null) form.findViewById<Spinner>(R.id.log_entry_service_type_layout)!!.let { s -> s.setSelection((0 until s.count).single { s.getItemAtPosition(it) == type }) }
            form.findViewById<DatePicker>(R.id.log_entry_date_layout)!!.updateDate(2024, 0, day)
            form.getButton(button).performClick()
        }

        until { activity.findViewById<TextView>(R.id.logbook_list_header_text).takeIf { it.text == "No services logged for this vehicle yet." } }
        activity.findViewById<View>(R.id.logbook_add_new_log).performClick()
        fill("Oil Change", 5, AlertDialog.BUTTON_POSITIVE)
        until { rows().takeIf { it == listOf("Oil Change" to date(5)) } }
        activity.findViewById<View>(R.id.logbook_add_new_log).performClick()
        fill("Battery", 6, AlertDialog.BUTTON_POSITIVE)
        until { rows().takeIf { it == listOf("Oil Change" to date(5), "Battery" to date(6)) } }
        // The stub keeps the logs it received in order, each with the service type name the
        // spinner showed.
        assertEquals(listOf("Oil Change", "Battery"), logbook.logs.map { it["service_type"] })

        list.getChildAt(0).performClick()
        // With no type given, the edit keeps Oil Change and moves its date from the 5th to the
        // 20th.
        fill(null, 20, AlertDialog.BUTTON_POSITIVE)
        until { rows().takeIf { it == listOf("Oil Change" to date(20), "Battery" to date(6)) } }
        list.getChildAt(1).performClick()
        // The neutral button removes this log rather than saving it.
        fill(null, 6, AlertDialog.BUTTON_NEUTRAL)
        until { rows().takeIf { it == listOf("Oil Change" to date(20)) } }
        // Only the first log remains on the stub, under id 1.
        assertEquals(listOf(1), logbook.logs.map { it["id"] })
    }

    @Test
    fun `with the backend down page 1 comes from the stored copy and later pages fail`() {
        // Fetching page 1 while the backend is up stores it locally.
        runBlocking { repository.createLog(log(1)); repository.getLogbookItems(vin, 1) }
        backend.unavailable = true
        val kodein = app.kodein.direct
        // A new instance holds nothing in memory, so any fallback must come from storage.
        val fresh = DefaultLogbookRepository(kodein.instance(), kodein.instance(), kodein.instance())
        runBlocking {
            val stored = fresh.getLogbookItems(vin, 1) as CacheableResponse.ErrorWithFallback
            // The fallback is marked as from the database and holds the one log. Page 2 was never
            // stored, so it is a plain Error.
            assertEquals(Source.DATABASE to 1, stored.source to stored.value.size)
            assertTrue(fresh.getLogbookItems(vin, 2) is CacheableResponse.Error)
        }
    }
}
