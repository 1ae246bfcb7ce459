package com.jalrirel.android.sensor.bluetooth

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import com.jalrirel.android.extensions.mapNotNull
import com.jalrirel.android.logger.Logger
import com.jalrirel.android.permission.PermissionChecker
import com.jalrirel.android.sensor.SensorService
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import org.reactivestreams.Publisher

class BluetoothSensorService(
        private val searchStrategy: SearchStrategy,
        private val connectStrategy: ConnectStrategy,
        private val permissionChecker: PermissionChecker,
        private val logger: Logger)
    : SensorService {

    companion object {
        /** The time to wait between checks of the Bluetooth Stack's multiple power states. */
        private const val POWER_UP_TIME = 500L
    }

    /**
     * Null when the device has no Bluetooth hardware; every public entry point then fails with
     * Unavailable.
     */
    private val adapter = BluetoothAdapter.getDefaultAdapter()

    override fun isPoweredOn(): Flowable<Boolean> {
        val adapter = adapter ?: return Flowable.error(BluetoothException.Unavailable)
        // Poll the adapter state and only emit when it changes
        return Flowable.interval(POWER_UP_TIME, TimeUnit.MILLISECONDS)
                .switchMap { adapter.awaitStateChange() }
                .distinctUntilChanged()
    }

    override fun singleScanForSensorsInRange(): Flowable<HardwareSensor> {
        return searchStrategy.infiniteScanForAllDevices().compose(SetupScan())
    }

    override fun continuousScanForSensorsInRange(): Flowable<Set<HardwareSensor>> {
        return singleScanForSensorsInRange()
                // Build a set from the sensors
                .scan(listOf<HardwareSensor>(), { found, sensor -> found + sensor })
                .map { it.toSet() }
    }

    /**
     * Waits for the [BluetoothAdapter] to emit a valid state.
     *
     * When the BT stack is OFF, this returns false.
     * When the BT stack is TURNING_ON, this checks the state again after a 500ms delay.
     * When the BT stack is TURNING_OFF, this checks the state again after a 500ms delay.
     * When the BT stack is ON, this returns true.
     * Any other state results in an error.
     */
    private fun BluetoothAdapter.awaitStateChange(): Flowable<Boolean> {
        val currentState = this.state
        return when (currentState) {
            BluetoothAdapter.STATE_ON -> Flowable.just(true)
            BluetoothAdapter.STATE_OFF -> Flowable.just(false)
            // Polls every POWER_UP_TIME until the state settles on ON or OFF; take(1) ends the
            // stream after that single answer.
            BluetoothAdapter.STATE_TURNING_OFF -> (Flowable.timer(POWER_UP_TIME, TimeUnit.MILLISECONDS)
                    .flatMap { awaitStateChange() })
                    .take(1)
            BluetoothAdapter.STATE_TURNING_ON -> (Flowable.timer(POWER_UP_TIME, TimeUnit.MILLISECONDS)
                    .flatMap { awaitStateChange() })
                    .take(1)
            else -> Flowable.error(IllegalArgumentException("Invalid BluetoothAdapter state $currentState"))
        }
    }

    private inner class SetupScan : FlowableTransformer<SearchStrategy.SearchResult, HardwareSensor> {
        private val loggedDevices = mutableSetOf<BluetoothDevice>()
        /**
         * One subject per device, kept for the life of this transformer; later RSSI readings go
         * into it after the device has been turned into a sensor.
         */
        private val rssiStreams = mutableMapOf<BluetoothDevice, BehaviorSubject<Short>>()

        @SuppressLint("MissingPermission")
        override fun apply(upstream: Flowable<SearchStrategy.SearchResult>): Publisher<HardwareSensor> {
            val adapter = this@BluetoothSensorService.adapter ?: return Flowable.error(BluetoothException.Unavailable)
            if (!permissionChecker.hasPermission(ACCESS_FINE_LOCATION)) {
                return Flowable.error(BluetoothException.NoPermission)
            }

            // The power check runs once per subscription, before the scan starts; if Bluetooth
            // turns off later the scan is not cancelled by this check.
            return (adapter.awaitStateChange().flatMap { poweredOn ->
                if (poweredOn) {
                    upstream
                } else Flowable.error(BluetoothException.Disabled)
            })
                    .doOnNext(ScanResultConsumer(0))
                    .doOnNext(ScanResultConsumer(1))
                    .distinct { it.device }
                    .onBackpressureBuffer()
                    .mapNotNull { connectStrategy.createHardwareSensor(
                        it,
                        rssiStreams[it.device]
                                ?.toFlowable(BackpressureStrategy.LATEST)
                                ?: throw IllegalStateException()) }
        }

        /**
         * mode 0 logs each device once; mode 1 feeds its RSSI stream. Any other mode throws.
         */
        private inner class ScanResultConsumer(val mode: Int) : Consumer<SearchStrategy.SearchResult> {
            override fun accept(result: SearchStrategy.SearchResult) {
                when (mode) {
                    // Log the device
                    0 -> {
                        if (!loggedDevices.contains(result.device)) {
                            logger.d("Found device", result.device.name, "//", result.device.address, "rssi", result.rssi)
                            loggedDevices.add(result.device)
                        }
                    }
                    // Assign a stream for the device in the map and push the latest rssi to it.
                    1 -> {
                        var rssiStream = rssiStreams[result.device]
                        if (rssiStream == null) {
                            rssiStream = BehaviorSubject.create<Short>()
                            rssiStreams[result.device] = rssiStream
                        }
                        // A result with no RSSI still creates the stream, so a sensor can be built
                        // before any reading arrives.
                        result.rssi?.let { rssiStream.onNext(it) }
                    }
                    else -> throw NullPointerException()
                }
            }
        }
    }
}
