/*
 * Runs the battery, resting-voltage, oil, tire and wiper pages and a wear-item push against a stub
 * backend, with user 7 holding the session. [vehicle] creates a vehicle through the app's
 * repository and can make it the selected one; the pages built without an intent are only used
 * after that. [bluetooth] fakes a bonded adapter and can register a sensor served by an OBD stub.
 * Every check waits with [eventually], which pumps the main looper between polls. Several tests
 * finally stop the backend to see a failed save reported.
 */
package com.jalrirel.android.wearitems

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.app.Dialog
import android.app.Notification
import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.firebase.messaging.RemoteMessage
import com.jalrirel.android.App
import com.jalrirel.android.pushnotifications.AppFirebaseMessagingService
import com.jalrirel.android.features.Features
import com.jalrirel.android.features.FeaturesRepository
import com.jalrirel.android.sensor.api.sensormodel.SensorRepository
import com.jalrirel.android.sensor.models.CreateSensorRequest
import com.jalrirel.android.session.SessionManager
import com.jalrirel.android.shared.api.VehicleRepository
import com.jalrirel.android.shared.models.Vehicle
import com.jalrirel.android.shared.models.VinDetails
import com.jalrirel.android.shared.services.SelectedVehicleLoader
import com.jalrirel.android.stubs.Backend
import com.jalrirel.android.stubs.FeaturesEndpoints
import com.jalrirel.android.stubs.MileageEndpoints
import com.jalrirel.android.stubs.SensorEndpoints
import com.jalrirel.android.stubs.WearItemEndpoints
import com.jalrirel.android.stubs.vehicleEndpoints
import com.jalrirel.android.user.User
import com.jalrirel.android.wearitems.ui.battery.mainpage.controllers.BatteryActivity
import com.jalrirel.android.wearitems.ui.battery.restingvoltage.controllers.RestingVoltageTestActivity
import com.jalrirel.android.wearitems.ui.oil.controllers.OilActivity
import com.jalrirel.android.wearitems.ui.tires.controllers.TiresActivity
import com.jalrirel.android.wearitems.ui.wipers.controllers.WipersActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowDialog
import org.threeten.bp.Instant
import shared.extensions.shortDisplayName
import stubs.ObdDevice
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class WearItemPagesTest {
    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * The vehicle endpoints answer for user 7, the id of the session every test activates.
     */
    private val backend = Backend().start().apply { vehicleEndpoints().userId = 7 }
    private val wear = WearItemEndpoints(backend)
    private val kodein by lazy { app.kodein.direct }

    @After
    fun stop() = backend.shutdown()

    /**
     * Activates user 7's session, then creates the vehicle through the app's VehicleRepository.
     * payloadIfSuccessful!! makes a failed create fail here rather than later. With select, the
     * vehicle also becomes the loader's selected one.
     */
    private fun vehicle(select: Boolean = false): Vehicle {
        kodein.instance<SessionManager>().activateSession(User(7, "Ann", "ann@example.com", "token", null, null))
        val vehicle = runBlocking { kodein.instance<VehicleRepository>().createVehicle(VinDetails.Legacy("1HGCM82633A004352", 3, 40, 2003, null), true) }.payloadIfSuccessful!!
        if (select) kodein.instance<SelectedVehicleLoader>().setSelectedVehicle(vehicle)
        return vehicle
    }

    /**
     * Up to 500 tries 10 ms apart, about five seconds, idling the main looper after each miss. The
     * error names the condition that never held.
     */
    private fun eventually(what: String, check: () -> Boolean) {
        repeat(500) { if (check()) return; Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        throw AssertionError("never: $what")
    }

    /**
     * Returns the text of the newest dialog's standard message view. It is null when no dialog has
     * been shown or the dialog has no such view.
     */
    private fun dialogMessage() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Casts to the androidx AlertDialog. The getButton extension further down casts to the
     * framework one instead, and each test uses whichever matches the dialog it opens.
     */
    private fun Dialog.ok() = (this as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    @Test
    fun `with the features the backend serves the user, the battery page offers the voltage test and buying parts, saves the replaced date and says when a save fails`() {
        // Features are served per user id; the next wait expects these values cached as InApp with
        // bluetooth scanning on.
        FeaturesEndpoints(backend).features[7] = mapOf("buy_parts" to "in_app", "bluetooth_scanning" to true)
        val vehicle = vehicle()
        // The page is opened only once the cache holds the served features, so it is first drawn
        // with them.
        eventually("features fetched") { kodein.instance<FeaturesRepository>().cachedFeatures == Features(Features.BuyPartsState.InApp, true) }
        val activity = Robolectric.buildActivity(BatteryActivity::class.java, WearItemsPages.battery(app, vehicle)).setup().get()
        val replaced = activity.findViewById<View>(R.id.replaced_update_view)
        // The backend has no replacement for the new vehicle, so the replaced view settles on its
        // empty text.
        eventually("nothing recorded") { replaced.findViewById<TextView>(R.id.value_text).text.toString() == "Not recorded yet" }
        assertEquals(vehicle.shortDisplayName(app), activity.text(R.id.vehicle_name))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.voltage_update_view).visibility)
        assertEquals("Buy parts", activity.findViewById<View>(R.id.battery_footer).findViewById<Button>(R.id.primary_button).text.toString())

        // The date dialog's positive button accepts its preset date, and the page saves that date.
        replaced.findViewById<Button>(R.id.date_select_button).performClick()
        ShadowDialog.getLatestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        eventually("saved") { replaced.findViewById<TextView>(R.id.value_text).text.startsWith("Replaced on") }
        // Exactly one replacement reached the backend, graded green for that date.
        assertEquals("green", wear.batteryReplacements.single()["health_color"])

        // With the backend down, the same steps must end in the network error dialog.
        backend.shutdown()
        replaced.findViewById<Button>(R.id.date_select_button).performClick()
        ShadowDialog.getLatestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        eventually("save error shown") { dialogMessage() == app.getString(R.string.network_error_message) }
    }

    @Test
    fun `the features are fetched again when the app starts with a stored session`() {
        val features = FeaturesEndpoints(backend).features
        features[7] = mapOf("buy_parts" to "link")
        kodein.instance<SessionManager>().activateSession(User(7, "Ann", "ann@example.com", "token", null, null))
        // The first fetch follows activating the session and caches the link state.
        eventually("fetched as the session started") { kodein.instance<FeaturesRepository>().cachedFeatures.buyPartsState == Features.BuyPartsState.Link }
        features[7] = mapOf("bluetooth_scanning" to true)
        // Re-running onCreate with the session still stored must fetch again, picking up the
        // changed map.
        app.onCreate()
        // kodein is read from the app again rather than through the lazy field, so the check sees
        // whichever repository the app holds after onCreate.
        eventually("fetched as the app started") { app.kodein.direct.instance<FeaturesRepository>().cachedFeatures.bluetoothScanningOn }
    }

    /**
     * The framework AlertDialog cast, used for the dialogs opened from the battery and wiper
     * pages.
     */
    private fun Dialog.getButton(which: Int) = (this as android.app.AlertDialog).getButton(which)

    /**
     * Turns the shadow adapter on with one bonded device and grants fine location. With sensor, it
     * also registers that device's address as the session user's sensor and serves a stub car
     * (battery at 12.1 V) over an RFCOMM socket from that device. requireSession needs the session
     * that vehicle() activated, so vehicle() must run first.
     */
    private fun bluetooth(sensor: Boolean) {
        val adapter = shadowOf(BluetoothAdapter.getDefaultAdapter())
        val device = ShadowBluetoothDevice.newInstance("66:1E:11:0A:0B:0C")
        adapter.setState(BluetoothAdapter.STATE_ON)
        adapter.setBondedDevices(setOf(device))
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        if (!sensor) return
        val session = kodein.instance<SessionManager>().requireSession()
        runBlocking { kodein.instance<SensorRepository>().addSensor(CreateSensorRequest("Truck", device.address, "A1B2C3", Instant.now(), session.userId, session.device.uniqueId)) }
        val socket = device.createRfcommSocketToServiceRecord(UUID.randomUUID())
        // The stub reads the app's commands from the socket's output sink and writes its replies
        // into the input feeder, on a daemon thread of its own.
        ObdDevice(ObdDevice.Car("1HGCM82633A004352", 6, emptyMap(), voltage = 12.1)).serve(shadowOf(socket).outputStreamSink, shadowOf(socket).inputStreamFeeder)
    }

    @Test
    fun `the resting voltage test reads the battery once the ignition is off, saves it and closes`() {
        // Constructed only for its effect on the backend; the object is not kept.
        SensorEndpoints(backend)
        vehicle(select = true)
        bluetooth(sensor = true)
        val activity = Robolectric.buildActivity(RestingVoltageTestActivity::class.java).setup().get()
        // Idled once so the activity's start-up work has run before the continue button is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<Button>(R.id.turn_off_ignition_continue_button).performClick()
        // Finishing marks the end of the test; the one saved reading must be the stub's 12.1
        // exactly.
        eventually("saved and closed") { activity.isFinishing }
        assertEquals(12.1, (wear.restingVoltages.single()["voltage"] as Number).toDouble(), 0.0)
    }

    @Test
    fun `the resting voltage test says when no sensor is set up`() {
        SensorEndpoints(backend)
        vehicle(select = true)
        // Bluetooth is on with a bonded device, but no sensor is registered.
        bluetooth(sensor = false)
        val activity = Robolectric.buildActivity(RestingVoltageTestActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<Button>(R.id.turn_off_ignition_continue_button).performClick()
        eventually("error shown") { dialogMessage() == app.getString(R.string.resting_voltage_error_no_sensor) }
    }

    @Test
    fun `the oil page records the mileage of a change, then a longer interval from the same mileage`() {
        vehicle(select = true)
        val activity = Robolectric.buildActivity(OilActivity::class.java).setup().get()
        eventually("no data") { activity.text(R.id.status_text) == "No oil change recorded yet" }
        activity.findViewById<EditText>(R.id.edit_text).setText("40000")
        activity.findViewById<Button>(R.id.save_button).performClick()
        // 40000 with the page's default interval gives 45000, so the default here is 5000 miles.
        eventually("saved") { activity.text(R.id.status_text) == "Next oil change at 45000 mi" }
        activity.findViewById<TextView>(R.id.high_interval).performClick()
        // The high interval from the same 40000 gives 47500, a 7500-mile interval, one and a half
        // times 5000.
        eventually("interval saved") { activity.text(R.id.status_text) == "Next oil change at 47500 mi" }

        // After the backend stops, the failed low-interval save shows the network error dialog.
        // The page stays shown with the last saved 47500.
        backend.shutdown()
        activity.findViewById<TextView>(R.id.low_interval).performClick()
        eventually("save error shown") { dialogMessage() == app.getString(R.string.network_error_message) }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.showing_view).visibility)
        assertEquals("Next oil change at 47500 mi", activity.text(R.id.status_text))
    }

    @Test
    fun `a tire asks for the mileage when none is recorded, then for the coin test, and shows the saved tread`() {
        // Kept to read the mileage the tire flow posts.
        val mileages = MileageEndpoints(backend)
        val vehicle = vehicle()
        val activity = Robolectric.buildActivity(TiresActivity::class.java, WearItemsPages.tires(app, vehicle)).setup().get()
        eventually("loaded") { activity.findViewById<View>(R.id.loading_view).visibility == View.GONE }
        // Nothing is recorded for the new vehicle, so tapping a tire first asks for the mileage.
        activity.findViewById<View>(R.id.front_driver).performClick()
        var prompt: DialogFragment? = null
        // prompt is assigned inside the check so the fragment from the last poll is kept. Its
        // dialog is null until the fragment has created one.
        eventually("mileage asked") { prompt = activity.supportFragmentManager.findFragmentByTag("MileageUpdateDialogFragment") as DialogFragment?; prompt?.dialog != null }
        val asked = prompt!!.dialog!!
        asked.findViewById<EditText>(R.id.edit_text).setText("61000")
        asked.ok()
        // The coin test is the next dialog: one that is not the mileage prompt and has an edit
        // text.
        eventually("coin test") { ShadowDialog.getLatestDialog() !== asked && ShadowDialog.getLatestDialog()?.findViewById<EditText>(R.id.edit_text) != null }
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.edit_text).setText("3")
        ShadowDialog.getLatestDialog().ok()
        // With 3 entered, the front driver tire must show 12% once the save returns.
        eventually("tread shown") { activity.findViewById<View>(R.id.front_driver).findViewById<TextView>(R.id.percentage).text.toString() == "12%" }
        // The 61000 from the mileage prompt is posted exactly once.
        assertEquals(61000, (mileages.mileages.single()["value"] as Number).toInt())
    }

    @Test
    fun `a wiper's replaced date is saved and shown in its colour`() {
        val vehicle = vehicle()
        val activity = Robolectric.buildActivity(WipersActivity::class.java, WearItemsPages.wipers(app, vehicle)).setup().get()
        eventually("listed") { activity.findViewById<View>(R.id.wiper_view).visibility == View.VISIBLE }
        val list = activity.findViewById<View>(R.id.wiper_view)
        // Measured and laid out by hand at 1000 by 2000 so the list's rows exist to click. The
        // poll below lays it out again so rows rebound after the save are read.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        // findViewById takes the first button_green it finds; the posted position shows this is
        // the front driver's row.
        list.findViewById<Button>(R.id.button_green).performClick()
        ShadowDialog.getLatestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        eventually("shown") { list.layout(0, 0, 1000, 2000); list.findViewById<TextView>(R.id.relative_time_text).text.toString() == "Today" }
        assertEquals("front_driver_side", wear.wiperReplacements.single()["position"])
    }

    @Test
    fun `a wear item push shows in the wear items channel, coloured by the worst wear item`() {
        val vehicle = vehicle()
        // A tire tread of 2.0 is saved first.
        runBlocking {
            kodein.instance<WearItemsRepository>().createTireTread(com.jalrirel.android.wearitems.apirequest.CreateTireTreadWearRequest(7, 1, vehicle.vin, "phone", 2.0, Instant.now(), 0))
        }
        // The push is about battery health and is handed straight to the service. The single
        // notification must use the WearItems channel and the battery title, yet be coloured red,
        // the colour of the worst stored item.
        Robolectric.setupService(AppFirebaseMessagingService::class.java).onMessageReceived(RemoteMessage.Builder("app@fcm")
            .setData(mapOf("type" to "battery_health", "id" to "45", "vehicle_vin" to vehicle.vin)).build())
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("WearItems" to "Check your battery", shown.channelId to shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(app.getColor(R.color.red), shown.color)
    }
}
