package com.jalrirel.android.sensor.ui

import android.os.Bundle
import android.view.View
import com.jalrirel.android.framework.controller.BaseFragment
import com.jalrirel.two.R

/**
 * Asks to plug the sensor into the vehicle; its activity is told when that is done.
 */
class InstallInVehicleFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_install_in_vehicle

    interface Listener {
        fun onInstalled()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host activity must implement Listener; any other activity makes the tap throw
        // ClassCastException.
        view.findViewById<View>(R.id.Sensor_InstallInVehicle_Container_ContinueButton).setOnClickListener {
            (requireActivity() as Listener).onInstalled()
        }
    }
}
