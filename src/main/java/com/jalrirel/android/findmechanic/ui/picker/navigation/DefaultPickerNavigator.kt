/*
 * Sends the activity's navigation host to a picker destination chosen by the kind of identifier,
 * and passes the shop key along as arguments. navigate picks the navigation action for each
 * identifier subtype. Each branch builds its bundle with getArgumentsFromShopKey, which wraps a
 * one-entry map in Arguments and converts it to a Bundle. findNavController looks up the host by
 * view id, so the activity's layout must contain the nav_host_fragment view when navigate is
 * called.
 */
package com.jalrirel.android.findmechanic.ui.picker.navigation

import android.app.Activity
import android.os.Bundle

import androidx.navigation.findNavController

import com.jalrirel.android.findmechanic.R
import com.jalrirel.android.findmechanic.ui.FindMechanicActivity
import com.jalrirel.android.framework.controller.Arguments

object DefaultPickerNavigator : PickerNavigator {
    override fun navigate(
        activity: Activity,
        identifier: PickerNavigateActionIdentifier
    ) {
        when (identifier) {
            is PickerNavigateActionIdentifier.Details -> {
                activity.findNavController(NAV_CONTROLLER_ID).navigate(
                    R.id.Picker_to_Details,
                    getArgumentsFromShopKey(identifier.shopKey)
                )
            }
            is PickerNavigateActionIdentifier.Schedule -> {
                when (identifier) {
                    is PickerNavigateActionIdentifier.Schedule.Yelp -> {
                        activity.findNavController(NAV_CONTROLLER_ID).navigate(
                            R.id.Picker_to_YelpSchedule,
                            getArgumentsFromShopKey(identifier.shopKey)
                        )
                    }
                    is PickerNavigateActionIdentifier.Schedule.RepairPal -> {
                        // The RepairPal shopId goes under the same REPAIR_SHOP_ID_KEY as the Yelp
                        // and Details shop keys, so each destination reads one argument name.
                        activity.findNavController(NAV_CONTROLLER_ID).navigate(
                            R.id.Picker_to_RepairPalSchedule,
                            getArgumentsFromShopKey(identifier.shopId)
                        )
                    }
                    is PickerNavigateActionIdentifier.Schedule.Link -> {
                        throw NullPointerException()
                    }
                }
            }
        }
    }

    private fun getArgumentsFromShopKey(shopKey: String): Bundle {
        // The map holds one String entry, which toBundle stores with putString under
        // REPAIR_SHOP_ID_KEY.
        val map = LinkedHashMap<String, Any>()
        map[FindMechanicActivity.REPAIR_SHOP_ID_KEY] = shopKey
        return Arguments(map).toBundle()
    }

    /**
     * This is read when the object is first used and reused for every lookup.
     */
    private val NAV_CONTROLLER_ID = R.id.nav_host_fragment
}
