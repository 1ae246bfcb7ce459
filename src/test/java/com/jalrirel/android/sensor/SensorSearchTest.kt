/*
 * Tests SensorSearch against a stub backend and a shadowed Bluetooth adapter. The happy path
 * registers a user and adds a sensor whose address is the bonded device. A simulated car serves
 * OBD replies over that device's RFCOMM socket. The test then runs the Checkup scan process
 * through the found sensor and collects what it emits. The failure test changes one precondition
 * at a time and checks the exception the search throws for each one.
 */
package com.jalrirel.android.sensor

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.bluetooth.BluetoothAdapter
import com.jalrirel.android.App
import com.jalrirel.android.mileage.models.Gauge
import com.jalrirel.android.obdii.diagnostic.DiagnosticInterface
import com.jalrirel.android.obdii.helpers.FingerprintHelper
import com.jalrirel.android.obdii.instructions.InstructionProvider
import com.jalrirel.android.obdii.instructions.GenericOBDIIDiagnosticInstruction
import com.jalrirel.android.obdii.models.DtcCode
import com.jalrirel.android.obdii.parsers.DtcParser
import com.jalrirel.android.scanning.scanprocess.SensorScanProcess
import com.jalrirel.android.sensor.api.sensormodel.SensorRepository
import com.jalrirel.android.sensor.bluetooth.BluetoothException
import com.jalrirel.android.sensor.models.CreateSensorRequest
import com.jalrirel.android.sensor.search.AnyKnownSensorSelector
import com.jalrirel.android.sensor.search.SensorSearch
import com.jalrirel.android.session.SessionManager
import com.jalrirel.android.stubs.Backend
import com.jalrirel.android.stubs.SensorEndpoints
import com.jalrirel.android.stubs.UserEndpoints
import com.jalrirel.android.userauth.RegisterRequest
import com.jalrirel.android.userauth.repository.UserAuthRepository
import java.util.UUID
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okio.ByteString.Companion.decodeHex
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import org.threeten.bp.Instant
import stubs.ObdDevice

@RunWith(RobolectricTestRunner::class)
class SensorSearchTest {
    /**
     * The user and sensor endpoints are attached to the backend before it starts, so each test
     * only has to start it.
     */
    private val backend = Backend().also { UserEndpoints(it); SensorEndpoints(it) }
    private val app = RuntimeEnvironment.getApplication() as App
    private val kodein by lazy { app.kodein.direct }
    /**
     * Lazy, because the shadow is fetched from the default adapter only when first used.
     */
    private val adapter by lazy { shadowOf(BluetoothAdapter.getDefaultAdapter()) }
    private val device = ShadowBluetoothDevice.newInstance("66:1E:11:0A:0B:0C")

    /** Reads the car's codes, their freeze frames (each supported mode 02 PID), its distance counters and its supported PIDs. */
    private object Checkup : SensorScanProcess<Any>(shouldLogCommunication = true) {
        // A DTC module with only the mode 03 request, which has no PID. It gives the scan a single
        // source of stored codes.
        private val engine = object : InstructionProvider.DtcModule {
            override val readStoredDtcsInstructions = listOf(GenericOBDIIDiagnosticInstruction(0x03, null))
        }

        // The order is needed. The parsed codes are passed to readFreezeFrames, and the flow emits
        // four values that the test compares in order.
        override suspend fun execute(collector: FlowCollector<Any>, diagnosticInterface: DiagnosticInterface) {
            val provider = object : InstructionProvider { override val dtcModules = listOf(engine) }
            // Expects exactly one module with exactly one response. single throws if either count
            // differs.
            val codes = DtcParser.parse(getRawDtcKitResponses(diagnosticInterface, provider).single().single())
            // The parsed result has one entry, which is emitted as is.
            collector.emit(codes.values.single())
            // Only the number of freeze-frame readings is emitted, not their values.
            collector.emit(readFreezeFrames(diagnosticInterface, codes).size)
            collector.emit(readMileage(diagnosticInterface, provider).gauges)
            // Emits how many PIDs the single supported-PID entry lists.
            collector.emit(FingerprintHelper(diagnosticInterface).getSupportedPids().values.single().size)
        }
    }

    @Before
    fun start() {
        backend.start()
        adapter.setState(BluetoothAdapter.STATE_ON)
        adapter.setBondedDevices(setOf(device))
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        runBlocking { kodein.instance<UserAuthRepository>().register(RegisterRequest("Ann", "ann@example.com", null, "correct horse")) }
    }

    @After
    fun stop() = backend.shutdown()

    /**
     * Uses the session's user id and device id, so the search, which runs for the current session,
     * finds this sensor.
     */
    private fun addSensor() = runBlocking {
        val session = kodein.instance<SessionManager>().requireSession()
        kodein.instance<SensorRepository>().addSensor(CreateSensorRequest("Truck", device.address, "A1B2C3", Instant.now(), session.userId, session.device.uniqueId))
    }

    @Test
    fun `the user's sensor is found among the paired devices and a scan runs through it`() = runBlocking {
        addSensor()
        val gauges = mapOf(0x05 to "7B", 0x0C to "1AF8", 0x31 to "0400", 0xA6 to "00012D3A").mapValues { it.value.decodeHex().toByteArray() }
        // The car stores one code, P0133, and one freeze frame for it. The freeze frame has the
        // same values minus PID 0xA6.
        val car = ObdDevice(ObdDevice.Car("1FTFW1ET5DFC10312", 6, gauges, listOf("P0133"), listOf(ObdDevice.FreezeFrame("P0133", gauges - 0xA6))))
        val socket = device.createRfcommSocketToServiceRecord(UUID.randomUUID())
        // The simulated car reads requests from this socket's output and feeds its replies into
        // the socket's input.
        car.serve(shadowOf(socket).outputStreamSink, shadowOf(socket).inputStreamFeeder)

        val found = kodein.instance<SensorSearch>().searchForSensors(AnyKnownSensorSelector)
        assertEquals("66:1E:11:0A:0B:0C", found.sensor?.macAddress)
        // The expected emissions are the parsed code list, 5 freeze-frame readings, gauges for
        // PIDs 0x31 and 0xA6, and 9 supported PIDs.
        assertEquals(listOf(DtcParser.DtcResult.Valid(listOf(DtcCode("P0133"))), 5, listOf(Gauge(0x31, 1024), Gauge(0xA6, 7711)), 9),
            found.connect(Checkup).toList())
    }

    @Test
    fun `the search ends in its error when no sensor is set up, Bluetooth is off, the permission is missing or no sensor is in range`() = runBlocking {
        val search = kodein.instance<SensorSearch>()
        // Returns the exception the search throws, or null if it finds a sensor.
        suspend fun failure() = runCatching { search.searchForSensors(AnyKnownSensorSelector) }.exceptionOrNull()
        // With no sensor added, the search fails before it looks at Bluetooth.
        assertEquals(SensorSearch.NoSensorsConfiguredException, failure())
        addSensor()
        // Each following step changes one condition and restores the previous one, so each check
        // isolates a single cause.
        adapter.setState(BluetoothAdapter.STATE_OFF)
        assertEquals(BluetoothException.Disabled, failure())
        adapter.setState(BluetoothAdapter.STATE_ON)
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION)
        assertEquals(BluetoothException.NoPermission, failure())
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        // The bonded device keeps its address but gets another name. That alone makes the search
        // report the sensor as not found.
        shadowOf(device).setName("Headphones")
        assertEquals(SensorSearch.SensorNotFoundException, failure())
    }
}
