/*
 * Turns the vehicle-select dialog into a suspending call. showVehicleSelectPrompt shows the dialog
 * with this helper as its listener, then suspends on a shared trigger. The dialog's answer arrives
 * through selectedVehicleFromDialog, which fires that trigger and resumes the caller.
 */
package com.jalrirel.android.vehicleselect.helper

import android.app.Activity
import com.jalrirel.android.data.Optional
import com.jalrirel.android.framework.service.ActivityScopedService
import com.jalrirel.android.framework.viewmodel.BaseTrigger
import com.jalrirel.android.framework.viewmodel.Triggerable
import com.jalrirel.android.shared.models.Vehicle
import com.jalrirel.android.vehicleselect.SelectVehicleDialogFragment

class DefaultSelectVehicleHelper(activity: Activity)
    : ActivityScopedService(activity),
    SelectVehicleHelper,
    SelectVehicleDialogFragment.SelectVehicleDialogFragmentParent {

    /**
     * The trigger is built on first use and registered with processTracker through addTrigger at
     * that moment.
     */
    private val respondedToSelectVehicleDialog: Triggerable<Optional<Vehicle>> by lazy {
        BaseTrigger.Trigger1<Optional<Vehicle>>().also { addTrigger(processTracker, it) }
    }

    override fun selectedVehicleFromDialog(vehicle: Vehicle?) {
        // The vehicle may be null, so it is wrapped in Optional before firing. The awaiting prompt
        // unwraps it with optionalValue.
        respondedToSelectVehicleDialog.trigger(Optional.of(vehicle))
    }

    override suspend fun showVehicleSelectPrompt(): Vehicle? {
        SelectVehicleDialogFragment().run {
            manuallySetListener = this@DefaultSelectVehicleHelper
            show(awaitFragmentManager(),
                DefaultSelectVehicleHelper::class.java.name)
        }

        return respondedToSelectVehicleDialog.await().optionalValue
    }
}
