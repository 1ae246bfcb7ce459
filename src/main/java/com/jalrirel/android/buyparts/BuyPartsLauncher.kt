package com.jalrirel.android.buyparts

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.jalrirel.android.buyparts.models.PartsBuyingFlow
import com.jalrirel.android.framework.controller.ArgumentsBuilder
import com.jalrirel.android.framework.service.ActivityScopedService
import com.jalrirel.android.shared.models.Vehicle
import com.jalrirel.android.shared.services.SelectedVehicleLoader
import com.jalrirel.android.vehicleselect.helper.SelectVehicleHelper

import shared.extensions.longDisplayName

/**
 * Provides a method to launch the buy parts flow for a vehicle.
 * This will:
 * - Prompt the user to select a vehicle if necessary
 * - Launch the buy parts UI with the appropriate arguments
 */
class BuyPartsLauncher(
    activity: Activity,
    private val selectedVehicleLoader: SelectedVehicleLoader,
    private val selectVehicleHelper: SelectVehicleHelper
) : ActivityScopedService(activity)
{

    // -- Vehicle Fetcher -- //

    /** Grabs the selected vehicle, or prompts the user to select a vehicle if necessary */
    private suspend fun getVehicle(): Vehicle?
    {
        // A stored selected vehicle skips the prompt entirely; the prompt runs only when none is
        // selected.
        selectedVehicleLoader.getSelectedVehicle()?.let { return it }
        return selectVehicleHelper.showVehicleSelectPrompt()
    }

    // -- Launcher -- //

    /** Starts the buy parts flow once a vehicle is available. */
    fun start(context: Context, flow: PartsBuyingFlow, intervalMiles: Int?, issueId: Int?)
    {
        // The work runs on processTracker because the vehicle prompt suspends.
        processTracker.launch {
            // If the prompt returns null, nothing is launched and no error is shown.
            getVehicle()?.let {
                val vin = it.vin
                // The display name is resolved with the passed context, not the activity held by
                // the service.
                val vehicleName = it.longDisplayName(context)
                val intent = Intent(context, BuyPartsActivity::class.java)
                ArgumentsBuilder().apply {
                    put("BuyPartsVinKey", vin)
                    put("BuyPartsVehicleNameKey", vehicleName)
                    put("BuyPartsFlowKey", flow)
                    // Interval miles and issue ID are added only when non-null, so the activity
                    // must treat their keys as possibly absent.
                    optionallyPut("BuyPartsIntervalMilesKey", intervalMiles)
                    optionallyPut("BuyPartsCauseIDKey", issueId)
                }.build().addToIntent(intent)
                context.startActivity(intent)
            }
        }
    }

}
