/*
 * Runs at most one scan coroutine at a time. The scan is started in onStart, cancelled in onStop,
 * and restarted when the configure menu closes, so each scan reads the gauge config fresh from the
 * store. A scan moves the gauge fragment through a searching message and a connecting message,
 * then passes each data response to it. Any failure other than cancellation ends the scan with a
 * message chosen from the exception. The activity's Kodein extends the nearest parent Kodein and
 * adds only the LiveDataInput binding.
 */
package com.jalrirel.android.livegauges.ui.livedata

import com.craftsmanautoassistant.android.R
import com.jalrirel.android.framework.ProcessTracker
import com.jalrirel.android.livegauges.ui.BaseGaugesActivity
import com.jalrirel.android.livegauges.ui.livedata.gaugesconfig.GaugesConfigStore
import com.jalrirel.android.livegauges.ui.livedata.scanning.LiveDataScanProcess
import com.jalrirel.android.main.toolbox.ToolboxEngagement
import com.jalrirel.android.sensor.bluetooth.BluetoothException
import com.jalrirel.android.sensor.search.AnyKnownSensorSelector
import com.jalrirel.android.sensor.search.SensorSearch
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.singleton

/**
 * Live readings of the chosen gauges for the vehicle the screen is opened for ("VEHICLE_ID_KEY"
 * holds its VIN): finds the user's sensor, connects, and shows each reading as it comes. Its
 * fragments get the vehicle as [LiveDataInput] from this activity's Kodein.
 */
class LiveDataActivity : BaseGaugesActivity(), KodeinAware {

    private val parentKodein by closestKodein()

    /**
     * Built lazily, on the first lookup. The singleton binding means this activity and its
     * fragments share one LiveDataInput for the activity's lifetime.
     */
    override val kodein by Kodein.lazy {
        extend(parentKodein)
        bind<LiveDataInput>() with singleton { LiveDataInput(arguments.getOrThrow<String>("VEHICLE_ID_KEY")) }
    }

    /**
     * Owns every scan coroutine. It is closed only in onDestroy, so scans started again across
     * onStart and onStop all run in it.
     */
    private val processTracker = ProcessTracker()

    /**
     * Holds the latest scan. It is cancelled before each restart, so an old scan does not keep
     * reading beside a new one.
     */
    private var scan: Job? = null

    private val sensorSearch: SensorSearch by instance()

    private val configStore: GaugesConfigStore by instance()

    private val input: LiveDataInput by instance()

    /**
     * Lazy, so the instance the base onCreate commits is the same instance the scan later updates.
     */
    override val gaugeFragment: LiveDataFragment by lazy { LiveDataFragment() }

    override val configureMenuFragment: LiveDataConfigureFragment by lazy { LiveDataConfigureFragment() }

    override val liveDataScreen: ToolboxEngagement.LiveDataScreen
        get() = ToolboxEngagement.LiveDataScreen.LIVE_DATA

    override fun onStart() {
        super.onStart()
        startScan()
    }

    override fun onResume() {
        super.onResume()
        engagementEventService.viewedPage(ToolboxEngagement.Page.LIVE_DATA)
        engagementEventService.openedLiveDataScreen(liveDataScreen)
    }

    override fun onStop() {
        // Cancelled before super.onStop, so no reading reaches the fragment once the screen is no
        // longer visible.
        scan?.cancel()
        super.onStop()
    }

    override fun onDestroy() {
        processTracker.close()
        super.onDestroy()
    }

    /** A new config takes effect with a new scan. */
    override fun onGaugesConfigureDismissed() {
        // The menu has already written the new config to the store, and startScan reads it again.
        scan?.cancel()
        startScan()
    }

    private fun startScan() {
        scan = processTracker.launch {
            try {
                gaugeFragment.setLoading(R.string.live_data_searching)
                val sensor = sensorSearch.searchForSensors(AnyKnownSensorSelector)
                gaugeFragment.setLoading(R.string.live_data_connecting)
                // The config is read once, at the start of each scan. Responses that are not
                // WithData are ignored.
                sensor.connect(LiveDataScanProcess(configStore.getCurrentConfig(input.vin))).collect {
                    if (it is LiveDataScanProcess.Response.WithData) gaugeFragment.setShowingGauges(it)
                }
            } catch (e: CancellationException) {
                // Rethrown so that cancellation from onStop or from a restart ends the coroutine
                // quietly, with no error message shown.
                throw e
            } catch (e: Exception) {
                logger.w(e, "Live data scan ended")
                // The two search failures are compared by equality with single instances, and
                // Bluetooth failures are matched by type. Anything else, such as the connection
                // dropping during collect, shows as connection lost.
                gaugeFragment.setLoading(when (e) {
                    SensorSearch.NoSensorsConfiguredException -> R.string.live_data_no_sensor
                    SensorSearch.SensorNotFoundException -> R.string.live_data_sensor_not_found
                    is BluetoothException -> R.string.live_data_bluetooth_unavailable
                    else -> R.string.live_data_connection_lost
                })
            }
        }
    }
}
