package com.jalrirel.android.scanning.background.controllers.scanservice

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.work.WorkManager
import com.jalrirel.android.App
import com.jalrirel.android.bluetoothdisabled.BluetoothWarningLaunchHelper
import com.jalrirel.android.framework.ProcessTracker
import com.jalrirel.android.logger.Logger
import com.jalrirel.android.main2.mainpull.MainPullScanProcess
import com.jalrirel.android.obdii.diagnostic.DiagnosticInterface
import com.jalrirel.android.obdii.models.DtcCode
import com.jalrirel.android.scanning.background.BackgroundFunnelTrackingService
import com.jalrirel.android.scanning.background.BackgroundScanApi
import com.jalrirel.android.scanning.background.BackgroundScanDataUploadQueue
import com.jalrirel.android.scanning.background.BackgroundScanResult
import com.jalrirel.android.scanning.background.burstdata.BurstScanHandler
import com.jalrirel.android.scanning.background.burstdata.PidBurstResult
import com.jalrirel.android.scanning.background.burstdata.PidBurstScanConfiguration
import com.jalrirel.android.scanning.background.controllers.uploadworker.BackgroundUploadWorker
import com.jalrirel.android.scanning.background.services.BackgroundNewGaugesHandler
import com.jalrirel.android.scanning.scanprocess.SensorScanProcess
import com.jalrirel.android.sensor.bluetooth.BluetoothException
import com.jalrirel.android.sensor.search.AnyKnownSensorSelector
import com.jalrirel.android.sensor.search.SensorSearch
import com.jalrirel.android.session.SessionManager
import com.jalrirel.android.shared.api.VehicleRepository
import com.jalrirel.android.shared.services.SelectedVehicleLoader
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.rx2.await
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.threeten.bp.Instant
import java.io.IOException

/**
 * The service a background scan runs in, started when the phone gets into a vehicle: one scan of
 * the selected vehicle (else the user's first) with the user's sensor, then it stops. With
 * Bluetooth off it warns the user instead; else it reads the vehicle as the main pull does, with a
 * PID burst as the backend configures it for the user, creates a mileage from the gauges, and
 * queues the scan for upload. Getting out of the vehicle stops it, and so does turning background
 * protection off. The funnel tracking records each step.
 */
class ScanService : Service() {
    /**
     * Lazy because application is set only once the service is attached, so reading it while the
     * service is being constructed would fail.
     */
    private val kodein by lazy { (application as App).kodein.direct }
    private val funnelTrackingService by lazy { kodein.instance<BackgroundFunnelTrackingService>() }
    private val processTracker = ProcessTracker()
    /**
     * Set once a scan is launched and never cleared, so later start commands to this instance
     * launch no second scan.
     */
    private var scan: Job? = null

    /** The main pull's reading, then a burst of PIDs when the configuration draws one. */
    private class BackgroundScanProcess(private val burstConfiguration: PidBurstScanConfiguration?, private val logger: Logger) :
        SensorScanProcess<Pair<MainPullScanProcess.Result, PidBurstResult?>>(shouldLogCommunication = true) {
        /**
         * Emits one pair, after the main pull and the burst are both read over the same
         * connection.
         */
        override suspend fun execute(
            collector: FlowCollector<Pair<MainPullScanProcess.Result, PidBurstResult?>>,
            diagnosticInterface: DiagnosticInterface
        ) {
            val reading = MainPullScanProcess(clearCodes = false).read(diagnosticInterface)
            // Without a configuration the burst half of the pair is null.
            collector.emit(reading to burstConfiguration?.let { BurstScanHandler.collectBurstScanData(it, diagnosticInterface, logger) })
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Every enter transition sends a start command to the running instance; only the first one
     * launches a scan.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (scan == null) {
            funnelTrackingService.onScanServiceStarted()
            scan = processTracker.launch {
                try {
                    scan()
                } finally {
                    // Stops the service however the scan ends: completed, failed or cancelled.
                    stopSelf()
                }
            }
        }
        // If the process is killed, Android does not restart the service; the next enter
        // transition starts it again.
        return START_NOT_STICKY
    }

    /**
     * Reached through stopSelf after the scan, or through stop when the vehicle is left.
     */
    override fun onDestroy() {
        processTracker.close()
        funnelTrackingService.onScanServiceStopped()
        super.onDestroy()
    }

    private suspend fun scan() {
        // Without a session or a vehicle, the scan is recorded as failed with the reason as its
        // label, before any started event.
        val session = kodein.instance<SessionManager>().getSession() ?: return funnelTrackingService.onBackgroundScanFailed("no_session")
        // Started in a new process no vehicle is selected yet: the user's first one, as the main screen selects it.
        val vehicle = kodein.instance<SelectedVehicleLoader>().getSelectedVehicle()
            ?: kodein.instance<VehicleRepository>().getVehiclesForUser(session.userId).payloadIfSuccessful?.firstOrNull()
            ?: return funnelTrackingService.onBackgroundScanFailed("no_vehicle")
        funnelTrackingService.onBackgroundScanStarted()
        try {
            val found = kodein.instance<SensorSearch>().searchForSensors(AnyKnownSensorSelector)
            // Without a configuration from the backend the scan reads no burst.
            val burstConfiguration = try {
                // Only an IOException falls back to no burst. Any other error from this call, such
                // as an HTTP error status, goes to the catch below and fails the whole scan.
                kodein.instance<BackgroundScanApi>().getPidBurstScanConfiguration(session.userId).await().data
            } catch (e: IOException) {
                null
            }
            // first takes the single emitted pair and then ends the connection's flow.
            val (reading, burst) = found.connect(BackgroundScanProcess(burstConfiguration, kodein.instance())).first()
            // Handled before the scan is queued, so if this throws, the scan is not queued and is
            // recorded as failed.
            kodein.instance<BackgroundNewGaugesHandler>().handleGauges(vehicle.vin, reading.mileageGauges)
            // use writes the queue back as soon as the scan is added, before the upload worker is
            // enqueued.
            kodein.instance<BackgroundScanDataUploadQueue>().use { queue ->
                queue.add(BackgroundScanResult(
                    vehicle.vin, found.sensor!!.id, Instant.now(), reading.protocol, reading.mileageGauges, reading.isCelOn,
                    reading.storedCodes.map(::DtcCode), reading.pendingCodes.map(::DtcCode), reading.permanentCodes.map(::DtcCode),
                    reading.voltage, reading.freezeFramesFor(null), burst, emptyList(), reading.openLoopState, reading.secondaryAirState,
                    reading.emissionsResults
                ))
            }
            // Enqueued only after the scan is stored.
            BackgroundUploadWorker.Start.enqueue(WorkManager.getInstance(applicationContext))
            funnelTrackingService.onBackgroundScanCompleted()
        } catch (e: CancellationException) {
            // Rethrown so that stopping the service ends the coroutine rather than being recorded
            // as a failed scan.
            throw e
        } catch (e: Exception) {
            // With Bluetooth off the user is also shown the warning. Every failure is recorded
            // under its class name.
            if (e == BluetoothException.Disabled) kodein.instance<BluetoothWarningLaunchHelper>().attemptLaunch()
            funnelTrackingService.onBackgroundScanFailed(e.javaClass.simpleName)
        }
    }

    companion object {
        /**
         * Throws IllegalStateException when Android refuses to start a service with the app in the
         * background; the receiver catches it.
         */
        fun start(context: Context) {
            context.startService(Intent(context, ScanService::class.java))
        }

        fun stop(context: Context) {
            context.stopService(Intent(context, ScanService::class.java))
        }
    }
}
