/*
 * Side-menu entry that opens the find-mechanic screen for the current vehicle, asking the user to
 * pick one first when none is selected. Its title and icon come from the static style delegate,
 * and the click work runs inside processTracker.launch.
 */
package com.jalrirel.android

import android.app.Activity
import android.content.Context
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.findmechanic.data.engagement.FindMechanicEngagementService
import com.jalrirel.android.findmechanic.ui.FindMechanicActivity
import com.jalrirel.android.framework.service.ActivityScopedService
import com.jalrirel.android.optionsdrawer.StaticAssetDrawerItemStyle
import com.jalrirel.android.optionsdrawer.models.DrawerItem
import com.jalrirel.android.optionsdrawer.models.DrawerItemStyle
import com.jalrirel.android.shared.services.SelectedVehicleLoader
import com.jalrirel.android.vehicleselect.helper.SelectVehicleHelper

class FindMechanicDrawerItem constructor(
    activity: Activity,
    private val selectedVehicleLoader: SelectedVehicleLoader,
    private val selectVehicleHelper: SelectVehicleHelper,
) : ActivityScopedService(activity), DrawerItem, DrawerItemStyle by StaticAssetDrawerItemStyle(
    R.string.find_mechanic_activity_title,
    R.drawable.ic_right_wrench
) {
    /**
     * Constant key returned for every instance of this item.
     */
    override val engagementName: String
        get() = "find_mechanic"

    override fun onClick(context: Context) {
        // Lookup, prompt and navigation all happen inside this launched block, so onClick returns
        // before a vehicle is resolved.
        processTracker.launch {
            // Fall back to asking the user to pick a vehicle when none is selected yet
            val selectedVehicle = selectedVehicleLoader.getSelectedVehicle() ?: selectVehicleHelper.showVehicleSelectPrompt()
            // If the prompt also yields null, nothing is started.
            selectedVehicle?.let {
                FindMechanicActivity.start(context, it.vin, FindMechanicEngagementService.EntryFlow.side_menu)
            }
        }
    }
}
