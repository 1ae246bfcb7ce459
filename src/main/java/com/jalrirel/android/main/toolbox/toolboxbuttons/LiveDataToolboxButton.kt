/*
 * Toolbox entry that opens the live data screen for a vehicle. A click first posts
 * CancelPullMessage on the message bus. Then, inside processTracker.launch, it takes the saved
 * vehicle or asks the user for one through the select prompt. Only when a vehicle is found does it
 * put the VIN into Arguments and start LiveDataActivity. Labels and icon come from the delegated
 * SimpleToolboxButtonStyle.
 */
package com.jalrirel.android.main.toolbox.toolboxbuttons

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.cancelpullmessage.CancelPullMessage
import com.jalrirel.android.data.models.IconType
import com.jalrirel.android.framework.controller.Arguments
import com.jalrirel.android.framework.service.ActivityScopedService
import com.jalrirel.android.livegauges.ui.livedata.LiveDataActivity
import com.jalrirel.android.livegauges.ui.livedata.LiveDataInput
import com.jalrirel.android.messagebus.MessageBus
import com.jalrirel.android.shared.services.SelectedVehicleLoader
import com.jalrirel.android.vehicleselect.helper.SelectVehicleHelper

/**
 * Live-Data Toolbox Button
 */
class LiveDataToolboxButton(
        activity: Activity,
        private val selectedVehicleLoader: SelectedVehicleLoader,
        private val selectVehicleHelper: SelectVehicleHelper,
        private val messageBus: MessageBus
) : ActivityScopedService(activity), ToolboxButton, ToolboxButtonStyle by SimpleToolboxButtonStyle(
        topText = R.string.live_data_title,
        bottomText = R.string.live_data_subtext,
        icon = IconType.Local(R.drawable.toolbox_live_data),
        backgroundIconType = null
) {
    override fun onClick(context: Context) {
        // This is posted before the vehicle lookup, so it goes out even when no vehicle is found
        // and no screen opens.
        messageBus.post(CancelPullMessage)

        processTracker.launch {
            // Falls back to asking the user for a vehicle when none is selected
            val vehicle = selectedVehicleLoader.getSelectedVehicle() ?: selectVehicleHelper.showVehicleSelectPrompt()

            // A null vehicle, for example from a dismissed prompt, ends the click without opening
            // anything.
            if (vehicle != null) {
                val liveDataInput = LiveDataInput(vehicle.vin)

                // The map is built and handed to Arguments before addToIntent attaches it to the
                // intent for LiveDataActivity.
                val map = LinkedHashMap<String, Any>()
                map["VEHICLE_ID_KEY"] = liveDataInput.vin
                val arguments = Arguments(map)
                val intent = Intent(context, LiveDataActivity::class.java)
                arguments.addToIntent(intent)
                context.startActivity(intent)
            }
        }
    }
}
