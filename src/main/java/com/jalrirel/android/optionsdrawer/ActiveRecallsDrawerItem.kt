/*
 * Provides an options-drawer entry that opens active recalls for a vehicle. Its title and icon
 * come from the StaticAssetDrawerItemStyle delegate. A click resolves a vehicle inside
 * processTracker.launch and passes that vehicle's VIN to ActiveRecallLauncher.
 */
package com.jalrirel.android.optionsdrawer

import android.app.Activity
import android.content.Context

import com.craftsmanautoassistant.android.R
import com.jalrirel.android.framework.service.ActivityScopedService
import com.jalrirel.android.optionsdrawer.models.DrawerItem
import com.jalrirel.android.optionsdrawer.models.DrawerItemStyle
import com.jalrirel.android.presenters.ActiveRecallLauncher
import com.jalrirel.android.shared.services.SelectedVehicleLoader
import com.jalrirel.android.vehicleselect.helper.SelectVehicleHelper

class ActiveRecallsDrawerItem constructor(
    activity: Activity,
    private val selectedVehicleLoader: SelectedVehicleLoader,
    private val selectVehicleHelper: SelectVehicleHelper,
    private val activeRecallLauncher: ActiveRecallLauncher
) : DrawerItemStyle by StaticAssetDrawerItemStyle(
    R.string.right_menu_action_recalls,
    R.drawable.footer_icon_active_recalls
), DrawerItem, ActivityScopedService(activity) {

    /**
     * OptionsDrawerEngagement sends this value as the "menu option" when the item is selected.
     */
    override val engagementName: String
        get() = "recalls"

    override fun onClick(context: Context) {
        processTracker.launch {
            // Fall back to asking the user for a vehicle when none is selected
            (selectedVehicleLoader.getSelectedVehicle() ?: selectVehicleHelper.showVehicleSelectPrompt())?.let {
                // If there is no selected vehicle and the prompt also returns null, nothing is
                // launched.
                activeRecallLauncher.launchActiveRecall(context, it.vin)
            }
        }
    }

}
