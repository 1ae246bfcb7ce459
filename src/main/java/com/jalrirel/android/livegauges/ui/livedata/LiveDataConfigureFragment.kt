/*
 * Each count button rewrites the vehicle's stored gauge list and then closes the menu through the
 * host activity. When the host is LiveDataActivity, closing the menu restarts the scan with the
 * new list. The vehicle and the store come from the host activity's Kodein through
 * dependencyProvider.
 */
package com.jalrirel.android.livegauges.ui.livedata

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.framework.controller.BaseFragment
import com.jalrirel.android.livegauges.ui.BaseGaugesActivity
import com.jalrirel.android.livegauges.ui.livedata.gaugesconfig.GaugesConfig
import com.jalrirel.android.livegauges.ui.livedata.gaugesconfig.GaugesConfigStore
import com.jalrirel.android.livegauges.ui.livedata.scanning.ModeOnePid
import com.jalrirel.android.livegauges.ui.tripmode.TripModeActivity
import org.kodein.di.generic.instance

/**
 * The live data menu: how many gauges to show (the ones chosen first, then the usual ones), and
 * the way to trip mode.
 */
class LiveDataConfigureFragment : BaseFragment() {

    override val layoutId: Int
        get() = R.layout.fragment_live_data_configure

    /**
     * Requires the host activity to bind LiveDataInput, as LiveDataActivity does.
     */
    private val input: LiveDataInput by dependencyProvider.instance()

    private val configStore: GaugesConfigStore by dependencyProvider.instance()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.gauges_count_button1).setOnClickListener { setGaugeCount(1) }
        view.findViewById<View>(R.id.gauges_count_button2).setOnClickListener { setGaugeCount(2) }
        view.findViewById<View>(R.id.gauges_count_button4).setOnClickListener { setGaugeCount(4) }
        view.findViewById<View>(R.id.trip_mode_button).setOnClickListener {
            startActivity(Intent(requireContext(), TripModeActivity::class.java))
        }
    }

    /**
     * Keeps the stored gauges in order, pads them with the remaining PIDs in ModeOnePid.all order
     * (each in its own unit), takes the first count, and then closes the menu. Example: stored
     * [vehicle speed, engine speed] with count 4 gives [vehicle speed, engine speed, coolant,
     * load]. Lowering the count drops gauges from the store, so a later larger count refills from
     * ModeOnePid.all rather than restoring what was dropped.
     */
    private fun setGaugeCount(count: Int) {
        val chosen = configStore.getCurrentConfig(input.vin).gauges
        val gauges = chosen + ModeOnePid.all.filter { pid -> chosen.none { it.pid == pid } }.map { GaugesConfig.Gauge(it, it.unitReturned) }
        configStore.setCurrentConfig(input.vin, GaugesConfig.of(gauges.take(count)))
        (requireActivity() as BaseGaugesActivity).dismissConfigure()
    }
}
