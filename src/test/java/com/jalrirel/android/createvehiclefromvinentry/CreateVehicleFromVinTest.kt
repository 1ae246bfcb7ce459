/*
 * Adds a vehicle by VIN and fills in what the VIN lacks, step by step, in
 * CompleteVinDetailsActivity. The Backend's vehicle and catalog endpoints are set up for user 7,
 * and that user's session is activated before each test. until polls the main looper for a value.
 * enterVin submits a VIN on the entry screen. step reads the current fragment's view, and pick
 * clicks the radio button with a given text and submits that step. Results pass between the entry
 * and details activities by hand through receiveResult.
 */
package com.jalrirel.android.createvehiclefromvinentry

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import androidx.fragment.app.FragmentActivity
import com.jalrirel.android.App
import com.jalrirel.android.completevindetails.controllers.CompleteVinDetailsActivity
import com.jalrirel.android.data.serialization.SerializationService
import com.jalrirel.android.createvehiclefromvinentry.controllers.CreateVehicleFromVinEntryActivity
import com.jalrirel.android.engagement.VehicleAddFlow
import com.jalrirel.android.framework.controller.Arguments
import com.jalrirel.android.session.SessionManager
import com.jalrirel.android.shared.services.SelectedVehicleLoader
import com.jalrirel.android.stubs.Backend
import com.jalrirel.android.stubs.VehicleCatalogEndpoints
import com.jalrirel.android.stubs.vehicleEndpoints
import com.jalrirel.android.shared.models.VinDetails
import com.jalrirel.android.user.User
import com.jalrirel.android.vehicle.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Adding a vehicle by its VIN, completing the details the VIN doesn't tell. */
@RunWith(RobolectricTestRunner::class)
class CreateVehicleFromVinTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val backend = Backend().start()
    /**
     * userId 7 matches the session activated in session().
     */
    private val vehicles = backend.vehicleEndpoints().apply { userId = 7; models[40] = "Accord" }
    /**
     * The catalog lists model 40 under key 3, model years 2003 and 2004, and one style for 40 in
     * 2003.
     */
    private val catalog = VehicleCatalogEndpoints(backend, vehicles).apply {
        models[3] = listOf(40)
        years[40] = listOf(2003, 2004)
        styles[40 to 2003] = mapOf(1 to "Sedan")
    }

    @Before
    fun session() = app.kodein.direct.instance<SessionManager>().activateSession(User(7, "Ann", "ann@example.com", "token", null, null))

    @After
    fun stop() = backend.shutdown()

    /**
     * Returns the first non-null result of found() within 500 rounds of 10 ms plus an idle, about
     * 5 s. If found() is still null after that, assertNotNull fails the test.
     */
    private fun <T> until(found: () -> T?): T {
        repeat(500) { found()?.let { return it }; Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        return assertNotNull(found()).let { found()!! }
    }

    private fun enterVin(vin: String): CreateVehicleFromVinEntryActivity {
        // The add flow is passed in Arguments under its full key string.
        val intent = Arguments(mapOf("com.jalrirel.android.vehicle.entervin.VEHICLE_ADD_FLOW_KEY" to VehicleAddFlow.SELECT_VEHICLE_DIALOG))
            .addToIntent(Intent(app, CreateVehicleFromVinEntryActivity::class.java))
        val activity = Robolectric.buildActivity(CreateVehicleFromVinEntryActivity::class.java, intent).setup().get()
        // Polls until the VIN field can be found, then fills it in.
        until { activity.findViewById<EditText>(R.id.vin_edit_text) }.setText(vin)
        activity.findViewById<Button>(R.id.submit_button).performClick()
        return activity
    }

    /**
     * Null until a fragment with a created view sits in fragment_container.
     */
    private fun step(activity: FragmentActivity) = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)?.view

    /** Chooses [name] in the step that lists it and submits it. */
    private fun pick(activity: FragmentActivity, name: String) {
        // findViewsWithText matches text containing name, ignoring case. Only the first
        // RadioButton among the matches is clicked.
        until { step(activity)?.findViewsWithText(name)?.firstOrNull { it is RadioButton } }.performClick()
        // Submits from the same step view the choice was made in.
        step(activity)!!.findViewById<View>(R.id.submit_button).performClick()
    }

    /**
     * Wraps the platform's out-list call so it returns the matches.
     */
    private fun View.findViewsWithText(text: String) = ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }

    @Test
    fun `a VIN missing its model is completed step by step, then the vehicle is created and selected`() {
        val entry = enterVin("1HGCM82633A004352")
        // Because the VIN lacks its model, the entry screen starts the details activity for a
        // result.
        val started = until { shadowOf(entry).nextStartedActivityForResult }
        val details = Robolectric.buildActivity(CompleteVinDetailsActivity::class.java, started.intent).setup().get()
        pick(details, "Accord")
        pick(details, "2003")
        // The step after the year, which has one style in the catalog, is skipped with its
        // don't-know button once that button is visible.
        until { step(details)?.findViewById<View>(R.id.dont_know_button)?.takeIf { it.visibility == View.VISIBLE } }.performClick()
        // Waits until the details activity is finishing, then reads its result code.
        assertEquals(Activity.RESULT_OK, until { shadowOf(details).resultCode.takeIf { details.isFinishing } })

        // Sending the details result back lets the entry screen create the vehicle and finish.
        shadowOf(entry).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(details).resultIntent)
        until { entry.takeIf { it.isFinishing } }
        assertEquals(listOf("Honda", "Accord", 2003), vehicles.vehicles.single().let { listOf(it["make_name"], it["model_name"], it["year"]) })
        assertEquals("Accord", runBlocking { app.kodein.direct.instance<SelectedVehicleLoader>().getSelectedVehicle() }?.modelName)
    }

    @Test
    fun `AAIA details are completed year, make, model, submodel, engine`() {
        // aaia is keyed by the ids chosen so far: [] gives the years, [2010] the makes, [2010, 5]
        // the models, and so on down to engines.
        catalog.aaia.putAll(mapOf(listOf<Int>() to mapOf(2010 to "2010"), listOf(2010) to mapOf(5 to "Ford"),
            listOf(2010, 5) to mapOf(6 to "Focus"), listOf(2010, 5, 6) to mapOf(7 to "SE"), listOf(2010, 5, 6, 7) to mapOf(8 to "2.0L")))
        val vin = "1FAHP3F20AL000001"
        val intent = CompleteVinDetailsActivity.getLaunchIntent(app, VinDetails.AAIA(vin, null, null, null, null, null))
        val details = Robolectric.buildActivity(CompleteVinDetailsActivity::class.java, intent).setup().get()
        listOf("2010", "Ford", "Focus", "SE", "2.0L").forEach { pick(details, it) }
        assertEquals(Activity.RESULT_OK, until { shadowOf(details).resultCode.takeIf { details.isFinishing } })
        // The constructor order is VIN, make 5, model 6, year 2010, submodel 7, engine 8.
        assertEquals(VinDetails.AAIA(vin, 5, 6, 2010, 7, 8),
            CompleteVinDetailsActivity.parseResultIntent(shadowOf(details).resultIntent, app.kodein.direct.instance<SerializationService>()))
    }

    @Test
    fun `a make chosen again after going back drops the model and submodel chosen for the first`() {
        catalog.aaia.putAll(mapOf(listOf<Int>() to mapOf(2010 to "2010"), listOf(2010) to mapOf(5 to "Ford", 9 to "Chevrolet"),
            listOf(2010, 5) to mapOf(6 to "Focus"), listOf(2010, 5, 6) to mapOf(7 to "SE"), listOf(2010, 5, 6, 7) to mapOf(8 to "2.0L"),
            listOf(2010, 9) to mapOf(10 to "Cruze")))
        val vin = "1G1PC5SH0A7000001"
        val details = Robolectric.buildActivity(CompleteVinDetailsActivity::class.java,
            CompleteVinDetailsActivity.getLaunchIntent(app, VinDetails.AAIA(vin, null, null, null, null, null))).setup().get()
        listOf("2010", "Ford", "Focus", "SE").forEach { pick(details, it) }
        // Waits for the engine step, which lists 2.0L.
        until { step(details)?.findViewsWithText("2.0L")?.firstOrNull() }
        // Three backs go from the engine step to submodel, then model, then make.
        repeat(3) { details.onBackPressedDispatcher.onBackPressed() }
        // Cruze has no submodels listed, so the details finish there.
        listOf("Chevrolet", "Cruze").forEach { pick(details, it) }
        assertEquals(Activity.RESULT_OK, until { shadowOf(details).resultCode.takeIf { details.isFinishing } })
        // Only Chevrolet's make 9 and model 10 remain. Ford's model 6 and submodel 7 are dropped,
        // and submodel and engine are null.
        assertEquals(VinDetails.AAIA(vin, 9, 10, 2010, null, null),
            CompleteVinDetailsActivity.parseResultIntent(shadowOf(details).resultIntent, app.kodein.direct.instance<SerializationService>()))
    }

    @Test
    fun `an invalid VIN shows its message`() {
        // This VIN has 16 characters, one fewer than the first test's.
        enterVin("1HGCM82633A00435")
        val dialog = until { ShadowAlertDialog.getLatestAlertDialog() }
        assertEquals(app.getString(R.string.network_error_message), shadowOf(dialog).message.toString())
    }
}
