/*
 * Opens the find-mechanic screen for a vehicle, using the currently selected vehicle when one is
 * loaded and otherwise asking the user to pick one.
 */
package com.jalrirel.android.findmechanic

import android.app.Activity
import android.content.Context
import com.jalrirel.android.findmechanic.data.engagement.FindMechanicEngagementService
import com.jalrirel.android.findmechanic.ui.FindMechanicActivity
import com.jalrirel.android.framework.service.ActivityScopedService
import com.jalrirel.android.shared.services.SelectedVehicleLoader
import com.jalrirel.android.vehicleselect.helper.SelectVehicleHelper

class AndroidFindMechanicLauncher(
    activity: Activity,
    private val selectedVehicleLoader: SelectedVehicleLoader,
    private val selectVehicleHelper: SelectVehicleHelper
) : ActivityScopedService(activity), FindMechanicLauncher {
    override fun launchFindMechanic(context: Context, entryFlow: FindMechanicEngagementService.EntryFlow) {
        processTracker.launch {
            // The selection prompt appears only when no vehicle is already selected; if the prompt
            // also gives back null, no screen is started and the request ends without any message.
            val vehicle = selectedVehicleLoader.getSelectedVehicle() ?: selectVehicleHelper.showVehicleSelectPrompt()
            vehicle?.let { FindMechanicActivity.start(context, it.vin, entryFlow) }
        }
    }
}
