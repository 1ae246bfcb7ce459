/*
 * Subscribes to the sensor service's continuous scan while the fragment is started. On each
 * emission it rebuilds, on the main thread, a list of text rows for every sensor seen since the
 * fragment was created. A sensor becomes a DiscoveredSensor the first time its address appears, so
 * its name and time stay fixed after that. Tapping a row passes that DiscoveredSensor to the
 * activity, which must implement Listener.
 */
package com.jalrirel.android.sensor.ui.addsensor.internal

import android.bluetooth.BluetoothAdapter
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.jalrirel.android.framework.controller.BaseFragment
import com.jalrirel.android.sensor.SensorService
import com.jalrirel.android.sensor.bluetooth.BluetoothException
import com.jalrirel.android.sensor.bluetooth.HardwareSensor
import com.jalrirel.android.sensor.models.DiscoveredSensor
import com.jalrirel.android.sensor.ui.NoPermissionFragment
import com.jalrirel.two.R
import io.reactivex.android.schedulers.AndroidSchedulers
import org.kodein.di.generic.instance
import org.threeten.bp.Instant

/**
 * Lists the sensors in range as they are found; the one tapped is passed to the activity.
 */
class NewSensorsInRangeFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_new_sensors_in_range

    private val sensorService: SensorService by dependencyProvider.instance()

    interface Listener {
        fun onSensorSelected(sensor: DiscoveredSensor)
    }

    /**
     * Keyed by address. Insertion order keeps rows in the order sensors were first found, and
     * entries are kept across stop and restart.
     */
    private val found = linkedMapOf<String, DiscoveredSensor>()

    override fun onStart() {
        super.onStart()
        // Subscribed in onStart and disposed in onStop, so the scan runs only while the fragment
        // is started.
        sensorService.continuousScanForSensorsInRange()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ show(it) }, { onScanFailed(it) })
            .disposeOnStop()
    }

    private fun show(sensors: Set<HardwareSensor>) {
        // getOrPut builds an entry only for a new address, so a sensor seen again keeps its first
        // discovery time.
        sensors.forEach { found.getOrPut(it.address) { it.toDiscoveredSensor() } }
        // The progress view stays visible while nothing has been found.
        requireView().findViewById<View>(R.id.Sensor_SelectNewSensor_SensorsInRange_Progress).visibility =
            if (found.isEmpty()) View.VISIBLE else View.GONE
        val list = requireView().findViewById<LinearLayout>(R.id.Sensor_SelectNewSensor_SensorsInRange_RecyclerView)
        // All rows are cleared and rebuilt on every emission.
        list.removeAllViews()
        found.values.forEach { sensor ->
            list.addView(TextView(requireContext()).apply {
                // Every row gets the same view id.
                id = R.id.Sensor_SelectNewSensor_SensorItem_Name
                text = sensor.name
                setPadding(0, 24, 0, 24)
                setOnClickListener { (requireActivity() as Listener).onSensorSelected(sensor) }
            })
        }
    }

    /**
     * Without the location permission the no-permission page is shown; other failures are logged.
     */
    private fun onScanFailed(error: Throwable) {
        // The error is compared for equality with the NoPermission object; if it matches, the
        // permission page replaces the list container through the child fragment manager.
        if (error == BluetoothException.NoPermission) {
            childFragmentManager.beginTransaction().replace(R.id.Sensor_SelectInRange_Container, NoPermissionFragment()).commit()
        } else {
            logger.e(error, "sensor scan failed")
        }
    }

    private fun HardwareSensor.toDiscoveredSensor(): DiscoveredSensor {
        // The name comes from the adapter's device for this address; when that has none, the
        // sensor model's fallback name is used.
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
        return DiscoveredSensor(device.name ?: sensorModel.fallbackNameForDevice(device), address, Instant.now())
    }
}
