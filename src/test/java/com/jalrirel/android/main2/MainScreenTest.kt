package com.jalrirel.android.main2

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.Button
import android.widget.ListView
import com.jalrirel.android.App
import com.jalrirel.android.findmechanic.ui.FindMechanicActivity
import com.jalrirel.android.session.SessionManager
import com.jalrirel.android.shared.models.Vehicle
import com.jalrirel.android.shared.services.SelectedVehicleLoader
import com.jalrirel.android.stubs.Backend
import com.jalrirel.android.stubs.vehicleEndpoints
import com.jalrirel.android.user.User
import com.jalrirel.android.vehiclelist.VehicleListView
import com.jalrirel.android.views.HyperlinkTextView
import com.jalrirel.two.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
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

/** The main screen: selected vehicle, options drawer with the vehicle list, network issue page. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val backend = Backend().start()
    private val vehicles = backend.vehicleEndpoints().apply { userId = 7 }
    private val logbook = com.jalrirel.android.stubs.LogbookEndpoints(backend)

    @Before
    fun session() = app.kodein.direct.instance<SessionManager>().activateSession(User(7, "Ann", "ann@example.com", "token", null, null))

    @After
    fun stop() = backend.shutdown()

    private fun store(id: Int, vin: String, model: String) = Vehicle(id, vin, 2003, "Honda", model, null).also {
        vehicles.vehicles += mutableMapOf<String, Any?>("id" to id, "vin" to vin, "year" to 2003,
            "make_name" to "Honda", "model_name" to model, "body_type" to null, "user_id" to 7)
    }

    private fun <T> until(found: () -> T?): T {
        repeat(500) { found()?.let { return it }; Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        return assertNotNull(found()).let { found()!! }
    }

    @Test
    fun `the main screen selects the first vehicle, the drawer's list selects, deletes and copies`() {
        val first = store(1, "1HGCM82633A004352", "Accord")
        val second = store(2, "1HGCM82633A004353", "Civic")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val loader = app.kodein.on(activity).direct.instance<SelectedVehicleLoader>()
        until { activity.title.takeIf { it.contains("Accord") } }
        assertEquals(first, runBlocking { loader.getSelectedVehicle() })
        val drawer = activity.findViewById<ListView>(R.id.navigation_drawer_list_view)
        assertEquals(2, drawer.adapter.count)
        drawer.performItemClick(null, 1, 1)
        assertEquals(FindMechanicActivity::class.java.name, until { shadowOf(activity).nextStartedActivity }.component?.className)

        val list = until { activity.findViewById<VehicleListView>(R.id.vehicle_list_view).takeIf { it.childCount == 2 } }
        list.getChildAt(1).performClick()
        assertEquals(second, runBlocking { loader.getSelectedVehicle() })

        list.getChildAt(1).performLongClick()
        until { ShadowDialog.getLatestDialog()?.findViewById<Button>(R.id.copy_vin_button) }.performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(second.vin, clipboard.primaryClip!!.getItemAt(0).text.toString())

        list.getChildAt(0).performLongClick()
        until { ShadowDialog.getLatestDialog()?.findViewById<Button>(R.id.delete_vehicle_button) }.performClick()
        until { list.takeIf { it.childCount == 1 } }
        assertEquals(listOf(2), vehicles.vehicles.map { it["id"] })
    }

    @Test
    fun `with the backend down the main screen shows the network issue page, whose link contacts support, its dialog when there is no mail app`() {
        backend.unavailable = true
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val text = until { activity.findViewById<HyperlinkTextView>(R.id.network_connection_text_view) }
        (text.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(text) }
        until { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
    }
}
