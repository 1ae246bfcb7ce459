/*
 * Runs LiveDataActivity against a Bluetooth device shadowed by Robolectric, an ObdDevice answering
 * over that device's socket, and a Backend with user and sensor endpoints. Before each test,
 * Bluetooth is turned on, the device is bonded, fine location is granted and a user is registered.
 * The gauge test adds a sensor for the device and picks four gauges. It then checks the value
 * shown in each slot and that switching to one gauge is stored in GaugesConfigStore. The other
 * test opens the screen with no sensor and waits for the message saying so.
 */
package com.jalrirel.android.livegauges

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.App
import com.jalrirel.android.livegauges.ui.livedata.LiveDataActivity
import com.jalrirel.android.livegauges.ui.livedata.gaugesconfig.GaugesConfig
import com.jalrirel.android.livegauges.ui.livedata.gaugesconfig.GaugesConfigStore
import com.jalrirel.android.livegauges.ui.livedata.scanning.ModeOnePid
import com.jalrirel.android.sensor.api.sensormodel.SensorRepository
import com.jalrirel.android.sensor.models.CreateSensorRequest
import com.jalrirel.android.session.SessionManager
import com.jalrirel.android.stubs.Backend
import com.jalrirel.android.stubs.SensorEndpoints
import com.jalrirel.android.stubs.UserEndpoints
import com.jalrirel.android.userauth.RegisterRequest
import com.jalrirel.android.userauth.repository.UserAuthRepository
import com.jalrirel.android.utils.MeasurementUnit
import java.time.Duration
import java.util.UUID
import kotlinx.coroutines.runBlocking
import okio.ByteString.Companion.decodeHex
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import org.threeten.bp.Instant
import stubs.ObdDevice

@RunWith(RobolectricTestRunner::class)
class LiveDataTest {
    /**
     * UserEndpoints and SensorEndpoints are attached when the backend is built; the instances are
     * not kept.
     */
    private val backend = Backend().also { UserEndpoints(it); SensorEndpoints(it) }
    private val app = RuntimeEnvironment.getApplication() as App
    private val kodein by lazy { app.kodein.direct }
    private val device = ShadowBluetoothDevice.newInstance("66:1E:11:0A:0B:0C")
    private val vin = "1FTFW1ET5DFC10312"

    @Before
    fun start() {
        backend.start()
        // The adapter reports STATE_ON and lists the shadowed device as bonded, so the screen
        // finds Bluetooth on and this device among the paired ones.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).apply { setState(BluetoothAdapter.STATE_ON); setBondedDevices(setOf(device)) }
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        // Registering signs a user in, and the gauge test reads that session through
        // requireSession.
        runBlocking { kodein.instance<UserAuthRepository>().register(RegisterRequest("Ann", "ann@example.com", null, "correct horse")) }
    }

    @After
    fun stop() = backend.shutdown()

    /**
     * Opens the screen with the test VIN passed under VEHICLE_ID_KEY.
     */
    private fun open() = Robolectric.buildActivity(LiveDataActivity::class.java,
        Intent(app, LiveDataActivity::class.java).putExtra("VEHICLE_ID_KEY", vin)).setup().get()

    /**
     * Polls like the forecast tests, but each try advances the main looper's clock by 100 ms so
     * delayed posts fire, which is 30 seconds of looper time over 300 tries; if nothing turns up,
     * the final found()!! throws.
     */
    private fun <T> until(found: () -> T?): T {
        repeat(300) { found()?.let { return it }; Thread.sleep(10); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        return found()!!
    }

    /**
     * slot is the id of a gauge container, and each container holds a value TextView under the
     * same gauge_value_text id.
     */
    private fun LiveDataActivity.text(slot: Int) = findViewById<View>(slot).findViewById<TextView>(R.id.gauge_value_text).text.toString()

    @Test
    fun `the chosen gauges show the car's readings, converted to their units`() {
        runBlocking {
            val session = kodein.instance<SessionManager>().requireSession()
            // The sensor is tied to the shadowed device's address and to the current session's
            // user and device ids.
            kodein.instance<SensorRepository>().addSensor(CreateSensorRequest("Truck", device.address, "A1B2C3", Instant.now(), session.userId, session.device.uniqueId))
        }
        // Maps each PID the car answers to the raw reply bytes, decoded from hex.
        val gauges = mapOf(0x05 to "7B", 0x0C to "1AF8", 0x0D to "3C").mapValues { it.value.decodeHex().toByteArray() }
        val car = ObdDevice(ObdDevice.Car(vin, 6, gauges))
        val socket = device.createRfcommSocketToServiceRecord(UUID.randomUUID())
        // The car reads what the app writes to the socket and feeds its replies into the socket's
        // input stream.
        car.serve(shadowOf(socket).outputStreamSink, shadowOf(socket).inputStreamFeeder)
        // 0x05 answers 123 - 40 = 83 °C, shown in °F; 0x04 is not answered
        kodein.instance<GaugesConfigStore>().setCurrentConfig(vin, GaugesConfig.Four(
            GaugesConfig.Gauge(ModeOnePid.ENGINE_SPEED, MeasurementUnit.Rpm), GaugesConfig.Gauge(ModeOnePid.VEHICLE_SPEED, MeasurementUnit.MilesPerHour),
            GaugesConfig.Gauge(ModeOnePid.COOLANT_TEMPERATURE, MeasurementUnit.Fahrenheit), GaugesConfig.Gauge(ModeOnePid.ENGINE_LOAD, MeasurementUnit.Percent)))

        val activity = open()
        // Waits until the top-left slot shows a value; on timeout the failure becomes an
        // AssertionError carrying the loading text, so the screen's own status message shows in
        // the test report.
        runCatching { until { activity.takeIf { it.text(R.id.top_left_data_view).isNotEmpty() } } }
            .onFailure { throw AssertionError(activity.findViewById<TextView>(R.id.loading_text).text.toString()) }
        // Slots follow the config order of top left, top right, bottom left and bottom right, and
        // the last slot, ENGINE_LOAD, is expected to stay empty.
        assertEquals(listOf("1726.00", "37.28", "181.40", ""),
            listOf(R.id.top_left_data_view, R.id.top_right_data_view, R.id.bottom_left_data_view, R.id.bottom_right_data_view).map { activity.text(it) })

        // Tapping the first gauge-count button must store a one-gauge config that keeps only the
        // first gauge, ENGINE_SPEED in Rpm.
        activity.findViewById<View>(R.id.gauges_count_button1).performClick()
        assertEquals(GaugesConfig.One(GaugesConfig.Gauge(ModeOnePid.ENGINE_SPEED, MeasurementUnit.Rpm)), kodein.instance<GaugesConfigStore>().getCurrentConfig(vin))
    }

    @Test
    fun `without a sensor the screen says to add one`() {
        val activity = open()
        // With no sensor added, the loading text must come to read the live_data_no_sensor string.
        until { activity.findViewById<TextView>(R.id.loading_text).text.takeIf { it == app.getString(R.string.live_data_no_sensor) } }
    }
}
