package com.jalrirel.android.main.logbook

import android.os.Looper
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
import org.threeten.bp.Instant

/** The logbook: logs kept through the repository, the tab's view model paging and reloading, the stored page 1. */
@RunWith(RobolectricTestRunner::class)
class LogbookTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val backend = Backend().start()
    private val logbook = LogbookEndpoints(backend).apply { pageSize = 2 }.also { WearItemEndpoints(backend) }
    private val vin = "1HGCM82633A004352"
    private val repository by lazy { app.kodein.direct.instance<LogbookRepository>() }

    @After
    fun stop() = backend.shutdown()

    private fun log(day: Long) = Log(null, vin, Instant.ofEpochSecond(day * 86400))

    private fun <T> until(found: () -> T?): T {
        repeat(500) { found()?.let { return it }; Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        return assertNotNull(found()).let { found()!! }
    }

    @Test
    fun `logs kept through the repository show in the selected vehicle's tab, page by page and again after a change`() {
        app.kodein.direct.instance<SessionManager>().activateSession(User(7, "Ann", "ann@example.com", "token", null, null))
        backend.vehicleEndpoints().apply { userId = 7 }.vehicles += mutableMapOf<String, Any?>("id" to 1, "vin" to vin,
            "year" to 2003, "make_name" to "Honda", "model_name" to "Accord", "body_type" to null, "user_id" to 7)
        val made = runBlocking { (1L..3).map { repository.createLog(log(it)).value!! } }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.main_tab_layout)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.single { it.text == "Logbook" }.select()
        val viewModel = until { activity.supportFragmentManager.fragments.filterIsInstance<LogbookFragment>().firstOrNull() }.viewModel
        val state = { runCatching { viewModel.currentState }.getOrNull() as? State.WithLogs }
        until { state() }
        viewModel.onScrollBottom()
        assertEquals(made, until { state()?.takeIf { it.logbookItems.size == 3 } }.logbookItems.map { it.log })
        until { activity.findViewById<RecyclerView>(R.id.logbook_list).takeIf { it.childCount == 3 } }

        val added = runBlocking { repository.createLog(log(4)).value!! }
        val updated = runBlocking { repository.updateLog(made[0].copy(occurredAt = Instant.ofEpochSecond(9 * 86400))).value!! }
        runBlocking { repository.removeLog(made[1]) }
        assertEquals(listOf(updated, made[2], added).map { it.id }, logbook.logs.map { it["id"] })
        viewModel.onLogbookItemsChanged()
        assertEquals(listOf(updated, added), until { state()?.takeIf { s -> s.logbookItems.any { it.log == added } } }.logbookItems.take(2).map { it.log })

        app.kodein.on(activity).direct.instance<SelectedVehicleLoader>().setSelectedVehicle(Vehicle(2, "1HGCM82633A004353", 2003, "Honda", "Civic", null))
        until { (viewModel.currentState == State.NoLogs).takeIf { it } }
    }

    @Test
    fun `with the backend down page 1 comes from the stored copy and later pages fail`() {
        runBlocking { repository.createLog(log(1)); repository.getLogbookItems(vin, 1) }
        backend.unavailable = true
        val kodein = app.kodein.direct
        val fresh = DefaultLogbookRepository(kodein.instance(), kodein.instance(), kodein.instance())
        runBlocking {
            val stored = fresh.getLogbookItems(vin, 1) as CacheableResponse.ErrorWithFallback
            assertEquals(Source.DATABASE to 1, stored.source to stored.value.size)
            assertTrue(fresh.getLogbookItems(vin, 2) is CacheableResponse.Error)
        }
    }
}
