/*
 * Drives the main screen under Robolectric against a stub backend, signed in as user 7 before each
 * test. It covers vehicle selection and the drawer's vehicle list, the network issue page, the
 * tabs with a pull, wear items and the toolbox. It also runs full scans through a shadowed
 * Bluetooth sensor that ObdDevice answers as a car. pairSensor pairs and registers the sensor, and
 * plugIn gives the shadow a fresh socket with a car on its streams, so each scan needs its own
 * plugIn first.
 */
package com.jalrirel.android.main2

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.bluetooth.BluetoothAdapter
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.jalrirel.android.App
import com.jalrirel.android.diagnostic.ui.DiagnosticReportActivity
import com.jalrirel.android.diagnostic.ui.issuedetails.advanceddata.AdvancedDataActivity
import com.jalrirel.android.findmechanic.ui.FindMechanicActivity
import com.jalrirel.android.indicatorlibrary.IndicatorLibraryActivity
import com.jalrirel.android.main.condition.diagnostic.ConditionTopView
import com.jalrirel.android.messagebus.MessageBus
import com.jalrirel.android.obdii.instructions.Protocol
import com.jalrirel.android.pullevent.models.PullCompleted
import com.jalrirel.android.pullevent.repository.CreatePullEventRequest
import com.jalrirel.android.pullevent.repository.PullEventRepository
import com.jalrirel.android.reviewflow.ReviewFlowDialogFragment
import com.jalrirel.android.sensor.models.CreateSensorRequest
import com.jalrirel.android.sensor.api.sensormodel.SensorRepository
import com.jalrirel.android.sensor.ui.addsensor.AddSensorActivity
import com.jalrirel.android.session.SessionManager
import com.jalrirel.android.shared.api.VehicleRepository
import com.jalrirel.android.shared.models.Vehicle
import com.jalrirel.android.shared.models.VinDetails
import com.jalrirel.android.shared.services.SelectedVehicleLoader
import com.jalrirel.android.stubs.Backend
import com.jalrirel.android.stubs.FreezeFrameEndpoints
import com.jalrirel.android.stubs.MileageEndpoints
import com.jalrirel.android.stubs.PullEventEndpoints
import com.jalrirel.android.stubs.SensorEndpoints
import com.jalrirel.android.stubs.WearItemEndpoints
import com.jalrirel.android.stubs.vehicleEndpoints
import com.jalrirel.android.user.User
import com.jalrirel.android.vehiclelist.VehicleListView
import com.jalrirel.android.wearitems.WearItemsRepository
import com.jalrirel.android.wearitems.apirequest.CreateOilReplacementRequest
import com.jalrirel.android.wearitems.apirequest.CreateTireTreadWearRequest
import com.jalrirel.android.wearitems.ui.battery.mainpage.controllers.BatteryActivity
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
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import stubs.ObdDevice
import java.util.UUID
import org.threeten.bp.Instant

/** The main screen: selected vehicle, options drawer with the vehicle list, network issue page. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * Started first; endpoints are registered on the running stub afterwards, and tests add more
     * of their own.
     */
    private val backend = Backend().start()
    private val vehicles = backend.vehicleEndpoints().apply { userId = 7 }
    private val logbook = com.jalrirel.android.stubs.LogbookEndpoints(backend)
    private val mileages = MileageEndpoints(backend)
    /**
     * Built with the mileage endpoints, whose readings the tests add to.
     */
    private val wearItems = WearItemEndpoints(backend, mileages)

    @Before
    fun session() = app.kodein.direct.instance<SessionManager>().activateSession(User(7, "Ann", "ann@example.com", "token", null, null))

    @After
    fun stop() = backend.shutdown()

    /**
     * Stores the vehicle on the stub and returns the app's model of it, for comparison with what
     * the loader reports. Year 2003 and make Honda are fixed.
     */
    private fun store(id: Int, vin: String, model: String) = Vehicle(id, vin, 2003, "Honda", model, null).also {
        vehicles.vehicles += mutableMapOf<String, Any?>("id" to id, "vin" to vin, "year" to 2003,
            "make_name" to "Honda", "model_name" to model, "body_type" to null, "user_id" to 7)
    }

    private fun <T> until(found: () -> T?): T {
        repeat(500) { found()?.let { return it }; Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        return assertNotNull(found()).let { found()!! }
    }

    @Test
    fun `the main screen selects the first vehicle, the drawer's list selects, copies and deletes, the title and selection following, also an edit`() {
        val first = store(1, "1HGCM82633A004352", "Accord")
        val second = store(2, "1HGCM82633A004353", "Civic")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val loader = app.kodein.on(activity).direct.instance<SelectedVehicleLoader>()
        // The first stored vehicle is selected without any click, and the title follows its model.
        until { activity.title.takeIf { it.contains("Accord") } }
        assertEquals(first, runBlocking { loader.getSelectedVehicle() })
        val drawer = activity.findViewById<ListView>(R.id.navigation_drawer_list_view)
        // There are three drawer entries; position 1 starts the find mechanic screen.
        assertEquals(3, drawer.adapter.count)
        drawer.performItemClick(null, 1, 1)
        assertEquals(FindMechanicActivity::class.java.name, until { shadowOf(activity).nextStartedActivity }.component?.className)

        // One row per stored vehicle; row 1 is the second vehicle.
        val list = until { activity.findViewById<VehicleListView>(R.id.vehicle_list_view).takeIf { it.childCount == 2 } }
        list.getChildAt(1).performClick()
        assertEquals(second, runBlocking { loader.getSelectedVehicle() })
        until { activity.title.takeIf { it.contains("Civic") } }
        // Model id 41 is mapped to "Fit" on the stub, and new details naming model 41 and year
        // 2004 must change the selected vehicle's title to "2004 Honda Fit".
        vehicles.models[41] = "Fit"
        runBlocking { app.kodein.direct.instance<VehicleRepository>().setVinDetails(2, VinDetails.Legacy(second.vin, 3, 41, 2004, null)) }
        until { activity.title.takeIf { it.toString() == "2004 Honda Fit" } }

        list.getChildAt(1).performLongClick()
        // A long click opens the vehicle's options dialog; its copy button puts the VIN on the
        // clipboard.
        until { ShadowDialog.getLatestDialog()?.findViewById<Button>(R.id.copy_vin_button) }.performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(second.vin, clipboard.primaryClip!!.getItemAt(0).text.toString())

        list.getChildAt(1).performLongClick()
        until { ShadowDialog.getLatestDialog()?.findViewById<Button>(R.id.delete_vehicle_button) }.performClick()
        // Deleting the selected vehicle leaves one row, itself selected, and the stub keeps only
        // id 1. The loader and the title fall back to the first vehicle.
        until { list.takeIf { it.childCount == 1 && it.getChildAt(0).isSelected } }
        assertEquals(listOf(1), vehicles.vehicles.map { it["id"] })
        assertEquals(first, runBlocking { loader.getSelectedVehicle() })
        assertEquals("2003 Honda Accord", activity.title.toString())
    }

    @Test
    fun `with the backend down the main screen shows the network issue page, whose link contacts support, its dialog when there is no mail app`() {
        // Every stub request fails, so the screen shows the network issue page.
        backend.unavailable = true
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val text = until { activity.findViewById<HyperlinkTextView>(R.id.network_connection_text_view) }
        (text.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(text) }
        until { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
    }

    @Test
    fun `the tabs - condition shows the latest pull and opens its report, a scan with no sensor offers to add one, wear items (worn tires, oil far past its change) and toolbox open their pages`() {
        // Both are registered on the stub but no sensor is stored, so the scan button offers to
        // add one.
        PullEventEndpoints(backend); SensorEndpoints(backend)
        val vehicle = store(1, "1HGCM82633A004352", "Accord")
        // With this 52,000 reading and the tread and oil records made next, both wear tiles must
        // read "Replace".
        mileages.mileages += mapOf("vehicle_vin" to vehicle.vin, "value" to 52000, "timestamp" to Instant.now().toString())
        runBlocking {
            app.kodein.direct.instance<WearItemsRepository>().createTireTread(CreateTireTreadWearRequest(7, 1, vehicle.vin, "phone", 2.0, Instant.now(), 0))
            app.kodein.direct.instance<WearItemsRepository>().createOilReplacement(CreateOilReplacementRequest(vehicle.vin, 7, "phone", Instant.now(), 40000, 5000))
        }
        // A pull with one stored code, posted only once the title shows the vehicle, so the screen
        // is up when the message arrives.
        val pull = runBlocking {
            app.kodein.direct.instance<PullEventRepository>().createPullEvent(CreatePullEventRequest(Instant.now(), true, vehicle.vin, 7, "device", 1,
                Protocol.CAN_11_500, false, false, 12.4, listOf(CreatePullEventRequest.DtcCode("P0301")), emptyList(), emptyList(), emptyList(), null, null, null)).requireValue()
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        until { activity.title.takeIf { it.contains("Accord") } }
        app.kodein.direct.instance<MessageBus>().post(PullCompleted(pull))
        val tabs = activity.findViewById<TabLayout>(R.id.main_tab_layout)
        assertEquals("Condition", tabs.getTabAt(0)!!.text)
        assertEquals("Toolbox", tabs.getTabAt(tabs.tabCount - 1)!!.text)

        // Waits until the pull's issue count has reached the view.
        val top = until { activity.findViewById<ConditionTopView>(R.id.condition_top_view)?.takeIf { it.issuesText.text.startsWith("1") } }
        top.reportLayout.performClick()
        assertEquals(DiagnosticReportActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        top.scanButtonView.performClick()
        (until { ShadowDialog.getLatestDialog() } as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(AddSensorActivity::class.java.name, until { shadowOf(activity).nextStartedActivity }.component?.className)

        val pager = activity.findViewById<ViewPager>(R.id.main_pager)
        // Page 1 of the pager holds the wear items.
        pager.currentItem = 1
        until { activity.findViewById<android.view.View>(R.id.wear_item_tires)?.findViewById<TextView>(R.id.bottom_text)?.takeIf { it.text == "Replace" } }
        assertEquals("Replace", activity.findViewById<android.view.View>(R.id.wear_item_oil).findViewById<TextView>(R.id.bottom_text).text.toString())
        activity.findViewById<android.view.View>(R.id.wear_item_battery).performClick()
        assertEquals(BatteryActivity::class.java.name, until { shadowOf(activity).nextStartedActivity }.component?.className)
        // The last page is the toolbox, where item 1 starts the indicator library, the order
        // ToolboxTest also checks.
        pager.currentItem = tabs.tabCount - 1
        until { activity.findViewById<ListView>(R.id.toolbox_list) }.let { it.performItemClick(null, 1, 1) }
        assertEquals(IndicatorLibraryActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    /**
     * A shadow device at a fixed address, shared by pairSensor and plugIn.
     */
    private val device = ShadowBluetoothDevice.newInstance("66:1E:11:0A:0B:0C")

    /** The user's sensor, paired, with Bluetooth on. */
    private fun pairSensor() {
        // Bluetooth is on with this device bonded, and location permission is granted.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).apply { setState(BluetoothAdapter.STATE_ON); setBondedDevices(setOf(device)) }
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        // Registers the sensor on the stub under the device's address, for user 7 and this
        // session's device id.
        runBlocking { app.kodein.direct.instance<SensorRepository>().addSensor(CreateSensorRequest("Truck", device.address, "A1B2C3", Instant.now(), 7, app.kodein.direct.instance<SessionManager>().requireSession().device.uniqueId)) }
    }

    // The shadow hands out one socket per run, closed after each pull: a new one for each connection.
    private fun plugIn(car: ObdDevice.Car) {
        // Clearing the shadow's static socket makes the next call create a new one.
        ReflectionHelpers.setStaticField(ShadowBluetoothDevice::class.java, "bluetoothSocket", null)
        val socket = device.createRfcommSocketToServiceRecord(UUID.randomUUID())
        // ObdDevice answers as the car over the socket's streams, reading what the app writes and
        // feeding its replies in.
        ObdDevice(car).serve(shadowOf(socket).outputStreamSink, shadowOf(socket).inputStreamFeeder)
    }

    @Test
    fun `a scan pulls the selected vehicle through its sensor, and a check engine light without codes offers to clear them, which pulls again`() {
        val pulls = PullEventEndpoints(backend); SensorEndpoints(backend)
        val vehicle = store(1, "1HGCM82633A004352", "Accord")
        pairSensor()
        // The map sets what the car returns for each PID; no code list is given, matching the
        // test's name.
        val car = ObdDevice.Car(vehicle.vin, 6, mapOf(0x01 to byteArrayOf(0x80.toByte(), 0, 0, 0)))
        plugIn(car)

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        until { activity.findViewById<ConditionTopView>(R.id.condition_top_view) }.scanButtonView.performClick()
        // After the first pull a dialog offers to clear codes, and exactly one pull is on the stub
        // by then.
        val dialog = until { ShadowDialog.getLatestDialog() as AlertDialog? }
        assertEquals(vehicle.vin, pulls.pullEvents.single()["vehicle_vin"])
        // The first pull's socket is closed, so a fresh one is needed before the confirm starts
        // the second pull.
        plugIn(car)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        until { pulls.pullEvents.getOrNull(1) }
        // The first pull did not clear codes and the second did.
        assertEquals(listOf(false, true), pulls.pullEvents.map { it["cleared_codes"] })
    }

    @Test
    fun `a scan sends the car's codes, loop, readiness and freeze frame, which the advanced data shows, and asks once for a review after a few`() {
        val pulls = PullEventEndpoints(backend); SensorEndpoints(backend); FreezeFrameEndpoints(backend)
        val vehicle = store(1, "1HGCM82633A004352", "Accord")
        pairSensor()
        // The stored review state counts two earlier successful pulls, so this scan brings up the
        // review flow.
        app.getSharedPreferences("FIXD", Context.MODE_PRIVATE).edit().putString("review_state", """{"type":"waiting","successfulPulls":2}""").commit()
        // Two stored codes, one pending and one permanent, and a freeze frame for P0133. In the
        // readiness, the catalyst is incomplete overall but complete this drive cycle.
        val car = ObdDevice.Car(vehicle.vin, 6, mapOf(0x03 to byteArrayOf(0x02), 0x31 to byteArrayOf(0, 40)), listOf("P0133", "P0171"),
            listOf(ObdDevice.FreezeFrame("P0133", mapOf(0x05 to byteArrayOf(0x7B)))), pendingCodes = listOf("P0300"), permanentCodes = listOf("P0133"),
            readiness = ObdDevice.Readiness(true, mapOf(ObdDevice.Monitor.MISFIRE to true, ObdDevice.Monitor.CATALYST to false),
                thisDriveCycle = mapOf(ObdDevice.Monitor.CATALYST to true)))
        plugIn(car)

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        until { activity.findViewById<ConditionTopView>(R.id.condition_top_view) }.scanButtonView.performClick()
        val review = until { activity.supportFragmentManager.fragments.firstOrNull { it is ReviewFlowDialogFragment } as ReviewFlowDialogFragment? }
        // Exactly one pull body must have been posted by now.
        val sent = pulls.posted.single()
        fun codes(key: String) = (sent[key] as List<*>).map { (it as Map<*, *>)["code"] }
        assertEquals(listOf(listOf("P0133", "P0171"), listOf("P0300"), listOf("P0133")), listOf("stored_dtcs", "pending_dtcs", "permanent_dtcs").map(::codes))
        // The car gives no secondary air status, so none is sent.
        assertEquals(listOf(true, "closed_oxy_sensor", null), listOf(sent["cel_on"], sent["loop_status"], sent["secondary_air_status"]))
        val emissions = (sent["emission_test_results"] as List<*>).associate { (it as Map<*, *>)["test"] to it["outcome"] }
        // Misfire and catalyst pass, the catalyst through its drive cycle result. EGR, absent from
        // the car's readiness map, is not supported, and the other three fail.
        assertEquals(listOf("failed", "failed", "failed", "success", "success", "not_supported"),
            listOf("trouble_codes", "check_engine_light", "sufficient_mileage", "misfire", "catalyst", "egr").map { emissions[it] })

        // After the dismissal, a second scan must not bring the review back, so it is asked for
        // only once.
        review.dismiss()
        plugIn(car)
        activity.findViewById<ConditionTopView>(R.id.condition_top_view).scanButtonView.performClick()
        until { pulls.posted.getOrNull(1) }
        // Drains the main looper so any review dialog would be attached before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<Any>(), activity.supportFragmentManager.fragments.filterIsInstance<ReviewFlowDialogFragment>())

        // Opens the advanced data of the first pull, by its id on the stub.
        val advanced = Robolectric.buildActivity(AdvancedDataActivity::class.java, AdvancedDataActivity.getLaunchIntent(app, pulls.pullEvents[0]["id"] as Int, false)).setup().get()
        // The value comes from the first pull's freeze frame, filled in after the screen loads.
        assertEquals("181 °F", until { advanced.findViewById<TextView>(R.id.left_value)?.text?.takeIf { it.isNotEmpty() } }.toString())
        // There is one row per emission test sent.
        assertEquals((sent["emission_test_results"] as List<*>).size, advanced.findViewById<LinearLayout>(R.id.emissions_content_view).childCount)
        assertEquals("Fuel system: Closed loop, using the oxygen sensors", advanced.findViewById<TextView>(R.id.open_loop_view).text.toString())
        // Hidden because the pull sent no secondary air status.
        assertEquals(View.GONE, advanced.findViewById<View>(R.id.secondary_air_view).visibility)
    }

    @Test
    fun `a scan of another of the user's cars, known by its supported PIDs, selects that vehicle and is filed for it`() {
        val pulls = PullEventEndpoints(backend); SensorEndpoints(backend)
        val a = store(1, "1HGCM82633A004352", "Accord")
        val b = store(2, "1HGCM82633A004353", "Civic")
        pairSensor()
        // The two cars differ in their supported PIDs, which, per the test's name, is how a scan
        // is matched to a stored vehicle.
        val carA = ObdDevice.Car(a.vin, 6, mapOf(0x0C to byteArrayOf(0x1A, 0x00), 0x0D to byteArrayOf(0x32)))
        val carB = ObdDevice.Car(b.vin, 6, mapOf(0x05 to byteArrayOf(0x7B), 0x0C to byteArrayOf(0x1A, 0x00), 0x2F to byteArrayOf(0x40)))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val top = until { activity.findViewById<ConditionTopView>(R.id.condition_top_view)?.takeIf { activity.title.contains("Accord") } }
        fun scan(car: ObdDevice.Car) {
            plugIn(car)
            // Counts the pulls before the click and waits for the next one, so each scan is known
            // to have finished.
            val count = pulls.pullEvents.size
            top.scanButtonView.performClick()
            until { pulls.pullEvents.getOrNull(count) }
        }
        scan(carA)
        // Selects the Civic before car B is scanned. Scanning car A afterwards must file the pull
        // for the Accord and select it again.
        until { activity.findViewById<VehicleListView>(R.id.vehicle_list_view).takeIf { it.childCount == 2 } }.getChildAt(1).performClick()
        scan(carB)
        scan(carA)
        assertEquals(listOf(a.vin, b.vin, a.vin), pulls.pullEvents.map { it["vehicle_vin"] })
        until { activity.title.takeIf { it.contains("Accord") } }
    }

    @Test
    fun `a scan with Bluetooth off, or with the sensor out of range, says so on the condition tab, its button idle again`() {
        PullEventEndpoints(backend); SensorEndpoints(backend)
        store(1, "1HGCM82633A004352", "Accord")
        pairSensor()
        // Bluetooth is turned off after pairing, so the first scan meets it off.
        val adapter = shadowOf(BluetoothAdapter.getDefaultAdapter()).apply { setState(BluetoothAdapter.STATE_OFF) }

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val top = until { activity.findViewById<ConditionTopView>(R.id.condition_top_view) }
        top.scanButtonView.performClick()
        until { top.statusText.text.takeIf { it == "Bluetooth is off" } }
        // The overlay text is visible again, which marks the button as idle.
        assertEquals(View.VISIBLE, top.scanButtonView.findViewById<View>(R.id.overlay_text).visibility)

        adapter.setState(BluetoothAdapter.STATE_ON)
        // Bluetooth is on but nothing is bonded, so the sensor cannot be found.
        adapter.setBondedDevices(emptySet())
        top.scanButtonView.performClick()
        // Advances the main looper's clock by nine seconds, so time-based steps of the search run
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(9))
        until { top.statusText.text.takeIf { it == "Sensor not found" } }
    }
}
