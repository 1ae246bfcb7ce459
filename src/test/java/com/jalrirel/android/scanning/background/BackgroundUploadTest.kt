/*
 * Follows a background scan from the in-vehicle broadcast, through ScanService talking to the car
 * that ObdDevice serves over a shadow Bluetooth socket, to the worker that uploads queued scans to
 * a local Backend. Each test starts the backend and registers a user so a session exists, and the
 * backend stops after it. Queued scans live in PersistenceService under
 * BackgroundScanDataUploadQueue.KEY and are read back to see what is still waiting. Helpers serve
 * the user's vehicle and sensor, broadcast the transition, run the worker inline and poll for
 * asynchronous results.
 */
package com.jalrirel.android.scanning.background

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.DetectedActivity
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.jalrirel.android.App
import com.jalrirel.android.data.serialization.persistance.PersistenceService
import com.jalrirel.android.mileage.api.CreateMileageRequest
import com.jalrirel.android.mileage.api.MileageRepository
import com.jalrirel.android.mileage.models.Gauge
import com.jalrirel.android.mileage.models.Mileage
import com.jalrirel.android.obdii.instructions.Protocol
import com.jalrirel.android.obdii.models.DtcCode
import com.jalrirel.android.scanning.background.controllers.scanservice.ScanService
import com.jalrirel.android.scanning.background.controllers.uploadworker.BackgroundUploadWorker
import com.jalrirel.android.scanning.background.services.InVehicleListenerEnabler
import com.jalrirel.android.sensor.api.sensormodel.SensorRepository
import com.jalrirel.android.sensor.models.CreateSensorRequest
import com.jalrirel.android.session.SessionManager
import com.jalrirel.android.stubs.BackgroundScanEndpoints
import com.jalrirel.android.stubs.Backend
import com.jalrirel.android.stubs.MileageEndpoints
import com.jalrirel.android.stubs.SensorEndpoints
import com.jalrirel.android.stubs.UserEndpoints
import com.jalrirel.android.stubs.vehicleEndpoints
import com.jalrirel.android.userauth.RegisterRequest
import com.jalrirel.android.userauth.repository.UserAuthRepository
import java.util.UUID
import java.util.concurrent.Executor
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
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowLog
import stubs.ObdDevice
import org.threeten.bp.Instant

/**
 * Background scans from the in-vehicle broadcast to their upload. Play services doesn't run here:
 * the test broadcasts the transition as it would. The worker runs directly: WorkManager can't run
 * work here (see BaseWorkerTest), and its test helpers (work-testing) aren't served.
 */
@RunWith(RobolectricTestRunner::class)
class BackgroundUploadTest {
    private val backend = Backend()
    /**
     * Creating these endpoints adds the scan routes: scans records each uploaded body, and
     * burstConfigurations is set per user.
     */
    private val scans = BackgroundScanEndpoints(backend)
    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * This is lazy so it is resolved after Robolectric has created the application.
     */
    private val persistence by lazy { app.kodein.direct.instance<PersistenceService>() }

    @Before
    fun start() {
        backend.start()
        // The user routes must exist before register runs, and register creates the session that
        // userId reads later.
        UserEndpoints(backend)
        runBlocking { app.kodein.direct.instance<UserAuthRepository>().register(RegisterRequest("Ann", "ann@example.com", null, "correct horse")) }
    }

    @After
    fun stop() = backend.shutdown()

    /**
     * The time and readings are fixed and only the VIN differs. Each scan holds the one stored
     * code P0133.
     */
    private fun scan(vin: String) = BackgroundScanResult(vin, 1, Instant.ofEpochSecond(1_600_000_000), Protocol.CAN_11_500,
        listOf(Gauge(0x31, 1024)), true, listOf(DtcCode("P0133")), emptyList(), emptyList(), 12.6, null, null, emptyList(), null, null, null)

    /**
     * This returns only the VINs, in queue order, and a missing list counts as empty.
     */
    private fun queued() = persistence.getList(BackgroundScanDataUploadQueue.KEY, BackgroundScanResult::class.java).orEmpty().map { it.vin }

    private fun upload(): ListenableWorker.Result {
        // A direct executor runs work on the calling thread, so the worker finishes inside this
        // call.
        val executor = Executor { it.run() }
        val parameters = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 1, executor,
            WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() }
        )
        // doWork is a suspend function, so it runs under runBlocking, with WorkManager bypassed.
        return runBlocking { BackgroundUploadWorker(app, parameters).doWork() }
    }

    @Test
    fun `the queued scans are uploaded in order, and while the backend is down they stay queued`() {
        persistence.setList(BackgroundScanDataUploadQueue.KEY, listOf(scan("1FTFW1ET5DFC10312"), scan("2HELM27725A438368")), BackgroundScanResult::class.java)
        // While unavailable is set the backend refuses requests, so the worker cannot upload
        // anything.
        backend.unavailable = true
        upload()
        // Both scans stay queued, still in their original order.
        assertEquals(listOf("1FTFW1ET5DFC10312", "2HELM27725A438368"), queued())

        backend.unavailable = false
        assertEquals(ListenableWorker.Result.success(), upload())
        assertEquals(emptyList<String>(), queued())
        // Once the backend answers, both scans arrive in queue order and the queue is emptied.
        assertEquals(listOf("1FTFW1ET5DFC10312", "2HELM27725A438368"), scans.scans.map { it["vin"] })
        assertEquals(listOf(mapOf("code" to "P0133")), scans.scans.first()["storedDtcs"])
    }

    /**
     * This is declared with the class, so each test gets a new device with the same address.
     */
    private val device = ShadowBluetoothDevice.newInstance("66:1E:11:0A:0B:0C")
    private val vin = "1FTFW1ET5DFC10312"
    /**
     * This is lazy because the session exists only after start() has registered the user.
     */
    private val userId by lazy { app.kodein.direct.instance<SessionManager>().requireSession().userId }

    /** The user's vehicle served, their sensor paired and plugged into [car], Bluetooth on or off. */
    private fun sensorIn(car: ObdDevice.Car, bluetooth: Int) {
        // The vehicle is served as the session user's own, with the same VIN the car reports.
        backend.vehicleEndpoints().apply { userId = this@BackgroundUploadTest.userId }.vehicles +=
            mutableMapOf<String, Any?>("id" to 1, "vin" to vin, "year" to 2013, "make_name" to "Ford", "model_name" to "F-150", "body_type" to null, "user_id" to userId)
        SensorEndpoints(backend)
        // The bonded set holds only this device, and bluetooth sets the adapter on or off.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).apply { setState(bluetooth); setBondedDevices(setOf(device)) }
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        // The sensor is registered under this device's address and the session's device id.
        runBlocking { app.kodein.direct.instance<SensorRepository>().addSensor(CreateSensorRequest("Truck", device.address, "A1B2C3", Instant.now(), userId, app.kodein.direct.instance<SessionManager>().requireSession().device.uniqueId)) }
        val socket = device.createRfcommSocketToServiceRecord(UUID.randomUUID())
        // The car reads requests from this socket's output and feeds its answers into the socket's
        // input.
        ObdDevice(car).serve(shadowOf(socket).outputStreamSink, shadowOf(socket).inputStreamFeeder)
    }

    /** Play services' broadcast of the phone getting into (or out of) a vehicle; returns the service it started, run as Android would. */
    private fun transition(enter: Boolean): ScanService? {
        // The event's time comes from the elapsed-realtime clock, in nanoseconds.
        val event = ActivityTransitionEvent(DetectedActivity.IN_VEHICLE,
            if (enter) ActivityTransition.ACTIVITY_TRANSITION_ENTER else ActivityTransition.ACTIVITY_TRANSITION_EXIT, SystemClock.elapsedRealtimeNanos())
        val intent = Intent(InVehicleListenerEnabler.ACTION_IN_VEHICLE_TRANSITION).setPackage(app.packageName)
        // The result is serialized under the extra that ActivityTransitionResult reads from an
        // intent, so the receiver can extract it as if Play services had sent it.
        SafeParcelableSerializer.serializeToIntentExtra(ActivityTransitionResult(listOf(event)), intent, "com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT")
        app.sendBroadcast(intent)
        // Idling runs the broadcast receiver, which may ask for ScanService to be started.
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric only records the start request, so the service is built with that intent,
        // created and given its start command by hand. This returns null when no start was
        // requested.
        return shadowOf(app).nextStartedService?.let { Robolectric.buildService(ScanService::class.java, it).create().startCommand(0, 1).get() }
    }

    private fun <T> until(found: () -> T?): T {
        // This tries up to 500 times, 10 ms apart, about 5 seconds, idling the main looper each
        // time so posted work can run.
        repeat(500) { found()?.let { return it }; Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        // After the last try, assertNotNull fails the test if found still gives null; otherwise
        // found is called once more for the value.
        return assertNotNull(found()).let { found()!! }
    }

    @Test
    fun `getting into the car scans it in the background, its codes and a PID burst are uploaded, and its gauges make a mileage`() {
        // Creating these endpoints adds the mileage routes and records each mileage sent.
        val mileages = MileageEndpoints(backend)
        // This records a user mileage of 30,000 from a day earlier, with its own gauge reading,
        // ahead of the scan.
        runBlocking { app.kodein.direct.instance<MileageRepository>().createMileage(CreateMileageRequest(30_000, vin, Mileage.Source.USER, listOf(Gauge(0x31, 1000)), userId, Instant.now().minusSeconds(86_400))) }
        // The burst is configured with a probability of 1.0 and one group of one iteration with
        // the single instruction 010C.
        scans.burstConfigurations[userId] = mapOf("probability_of_scan" to 1.0,
            "groups" to listOf(listOf(mapOf("group_id" to 4, "number_of_iterations" to 1, "instructions" to listOf("010C")))))
        // The car answers PIDs 0x0C and 0x31 and reports one stored code, P0420.
        sensorIn(ObdDevice.Car(vin, 6, mapOf(0x0C to byteArrayOf(0x1A, 0xF8.toByte()), 0x31 to byteArrayOf(0x04, 0x4C)), listOf("P0420")), BluetoothAdapter.STATE_ON)

        val service = transition(enter = true)!!
        // The test waits first for the scan to reach the queue, then for the service to stop
        // itself.
        until { queued().takeIf { it.isNotEmpty() } }
        until { shadowOf(service).isStoppedBySelf.takeIf { it } }
        // The service enqueued exactly one unique BACKGROUND_UPLOAD work. WorkManager can't run it
        // here, so upload() runs the worker directly.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("BACKGROUND_UPLOAD").get().size)
        assertEquals(ListenableWorker.Result.success(), upload())
        val scan = scans.scans.single()
        assertEquals(listOf(vin, listOf(mapOf("code" to "P0420"))), listOf(scan["vin"], scan["storedDtcs"]))
        // The burst's single response is for PID 0x0C, which comes back through the uploaded JSON
        // as 12.0.
        assertEquals(listOf(12.0), ((scan["pidBurstResult"] as Map<*, *>)["responses"] as List<*>).map { (it as Map<*, *>)["pid"] })
        // Building on the 30,000 reading, the gauges read in this scan make the newest mileage
        // 30,062.
        assertEquals(30_062, mileages.mileages.last()["value"])
        // Logged events look like "event <name> {...}". The names are cut out and narrowed to the
        // in-vehicle and scan events, which must appear in this order.
        assertEquals(listOf("in_vehicle_detected", "scan_service_started", "background_scan_started", "background_scan_completed"),
            ShadowLog.getLogs().map { it.msg.substringBefore(" {") }.filter { it.startsWith("event ") }.map { it.removePrefix("event ") }
                .filter { it.startsWith("in_vehicle") || it.contains("scan_") })
    }

    @Test
    fun `with Bluetooth off getting into the car warns once that it is off, and getting out stops the scan`() {
        // Bluetooth is off here, and the car serves no PIDs.
        sensorIn(ObdDevice.Car(vin, 6, emptyMap()), BluetoothAdapter.STATE_OFF)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The car is entered twice, and each entry is waited on until its service stops itself.
        for (time in 1..2) {
            val service = transition(enter = true)!!
            until { shadowOf(service).isStoppedBySelf.takeIf { it } }
        }
        // Two entries give a single notification, so the Bluetooth warning is shown only once.
        assertEquals("Bluetooth is off", shadowOf(notifications.allNotifications.single()).contentTitle)
        // No scan could run, so nothing is queued.
        assertEquals(emptyList<String>(), queued())

        transition(enter = false)
        // Getting out of the car asks for ScanService to be stopped.
        assertEquals(ScanService::class.java.name, shadowOf(app).nextStoppedService.component?.className)
    }
}
