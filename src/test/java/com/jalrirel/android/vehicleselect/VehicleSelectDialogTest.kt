/*
 * Drives the select-vehicle prompt against a stub backend. User 7's session is activated before
 * each test, and vehicles are seeded into the stub's vehicle endpoints. The prompt runs as a
 * coroutine whose result is the chosen vehicle. The dialog is found as the fragment tagged with
 * the helper's class name, and [until] pumps the main looper while polling it so network replies
 * and UI updates can land. One test picks a vehicle and checks the choice is stored and marked
 * when the prompt opens again; the other recovers from an unavailable backend through the retry
 * button.
 */
package com.jalrirel.android.vehicleselect

import android.os.Looper
import android.view.View
import com.jalrirel.android.App
import com.jalrirel.android.framework.BaseActivityTest
import com.jalrirel.android.session.SessionManager
import com.jalrirel.android.shared.models.Vehicle
import com.jalrirel.android.shared.services.SelectedVehicleLoader
import com.jalrirel.android.stubs.Backend
import com.jalrirel.android.stubs.vehicleEndpoints
import com.jalrirel.android.user.User
import com.jalrirel.android.vehicle.R
import com.jalrirel.android.vehiclelist.VehicleListView
import com.jalrirel.android.vehicleselect.helper.DefaultSelectVehicleHelper
import com.jalrirel.android.vehicleselect.helper.SelectVehicleHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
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

/** The select-vehicle prompt, from an activity of the app's tree. */
@RunWith(RobolectricTestRunner::class)
class VehicleSelectDialogTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val backend = Backend().start()
    /**
     * The stub answers for user 7, the same id as the session user and as the user_id every seeded
     * row carries.
     */
    private val vehicles = backend.vehicleEndpoints().apply { userId = 7 }
    /**
     * Built on first use. The kodein below is scoped with on(activity), so touching it also builds
     * the activity.
     */
    private val activity by lazy { Robolectric.buildActivity(BaseActivityTest.PlainActivity::class.java).setup().get() }
    private val kodein by lazy { app.kodein.on(activity).direct }

    @Before
    fun session() = kodein.instance<SessionManager>().activateSession(User(7, "Ann", "ann@example.com", "token", null, null))

    @After
    fun stop() = backend.shutdown()

    /**
     * Adds the vehicle to the stub as a raw row and returns it unchanged, so a test can seed the
     * backend and compare against the same object. body_type is always stored as null.
     */
    private fun store(vehicle: Vehicle) = vehicle.also {
        vehicles.vehicles += mutableMapOf<String, Any?>("id" to it.vehicleId, "vin" to it.vin, "year" to it.year,
            "make_name" to it.makeName, "model_name" to it.modelName, "body_type" to null, "user_id" to 7)
    }

    /**
     * With Dispatchers.Unconfined, showVehicleSelectPrompt starts at once on the test thread and
     * runs up to its first suspension. The Deferred completes with whatever the prompt returns.
     */
    private fun prompt() = CoroutineScope(Dispatchers.Unconfined).async { kodein.instance<SelectVehicleHelper>().showVehicleSelectPrompt() }

    /**
     * Tries up to 500 times, 10 ms apart (about five seconds), idling the main looper after each
     * miss. If nothing is found, assertNotNull fails on the final null result.
     */
    private fun <T> until(found: () -> T?): T {
        repeat(500) { found()?.let { return it }; Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        return assertNotNull(found()).let { found()!! }
    }

    /**
     * This is null until the helper's dialog fragment is added and its view exists.
     */
    private fun <T : View> dialogView(id: Int): T? =
        activity.supportFragmentManager.findFragmentByTag(DefaultSelectVehicleHelper::class.java.name)?.view?.findViewById(id)

    @Test
    fun `the prompt lists the user's vehicles and answers with the one chosen, which it marks when it opens again`() {
        val first = store(Vehicle(1, "1HGCM82633A004352", 2003, "Honda", "Accord", null))
        val second = store(Vehicle(2, "1FAFP404X1F100001", 2001, "Ford", null, null))
        val loader = kodein.instance<SelectedVehicleLoader>()
        loader.setSelectedVehicle(first)

        val answer = prompt()
        // childCount == 2 waits until both seeded vehicles have rows, not just until the list
        // exists.
        val list = until { dialogView<VehicleListView>(R.id.vehicle_list_view)?.takeIf { it.childCount == 2 } }
        // The first vehicle was set as selected beforehand, so only its row is marked.
        assertEquals(listOf(true, false), listOf(list.getChildAt(0).isSelected, list.getChildAt(1).isSelected))
        list.getChildAt(1).performClick()
        // Clicking the second row must complete the prompt's Deferred with that vehicle, and the
        // loader must then hold it as the selected one.
        assertEquals(second, until { answer.takeIf { it.isCompleted }?.getCompleted() })
        assertEquals(second, runBlocking { loader.getSelectedVehicle() })
        // A second prompt is left unanswered; it only has to mark the newly chosen second row.
        prompt()
        until { dialogView<VehicleListView>(R.id.vehicle_list_view)?.takeIf { it.childCount == 2 && it.getChildAt(1).isSelected } }
    }

    @Test
    fun `after a network error the prompt's retry lists the vehicles`() {
        store(Vehicle(1, "1HGCM82633A004352", 2003, "Honda", "Accord", null))
        // While unavailable, the stub fails requests, so the first load ends in the visible
        // network error view rather than in rows.
        backend.unavailable = true
        prompt()
        val issue = until { dialogView<View>(R.id.network_error_view)?.takeIf { it.visibility == View.VISIBLE } }
        backend.unavailable = false
        issue.findViewById<View>(R.id.retry_button).performClick()
        until { dialogView<VehicleListView>(R.id.vehicle_list_view)?.takeIf { it.childCount == 1 } }
        assertTrue(dialogView<View>(R.id.network_error_view)!!.visibility == View.GONE)
    }
}
