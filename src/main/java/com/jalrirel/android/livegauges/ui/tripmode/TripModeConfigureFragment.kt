/*
 * Forwards the day and night taps to the host activity, which must implement
 * TripModeConfigureFragmentActivity. When the view is created, it replays the initial mode through
 * the same callbacks.
 */
package com.jalrirel.android.livegauges.ui.tripmode

import android.os.Bundle
import android.view.View
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.framework.controller.BaseFragment

/**
 * The trip mode menu: day or night colours. The mode the activity was left in
 * ("IS_DAY_MODE_INITIALLY_KEY") is applied as the gauges appear.
 */
class TripModeConfigureFragment : BaseFragment() {

    interface TripModeConfigureFragmentActivity {
        fun onDayModeClicked()
        fun onNightModeClicked()
    }

    override val layoutId: Int
        get() = R.layout.fragment_trip_mode_configure

    /**
     * Cast again on each use. A host that does not implement the interface throws
     * ClassCastException here.
     */
    private val parent: TripModeConfigureFragmentActivity get() = requireActivity() as TripModeConfigureFragmentActivity

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.day_mode_button).setOnClickListener { parent.onDayModeClicked() }
        view.findViewById<View>(R.id.night_mode_button).setOnClickListener { parent.onNightModeClicked() }
        // A missing key means day mode. requireArguments throws if the fragment was given no
        // arguments.
        if (requireArguments().getBoolean("IS_DAY_MODE_INITIALLY_KEY", true)) parent.onDayModeClicked() else parent.onNightModeClicked()
    }
}
