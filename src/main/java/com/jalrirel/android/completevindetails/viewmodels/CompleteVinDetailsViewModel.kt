package com.jalrirel.android.completevindetails.viewmodels

import com.jalrirel.android.completevindetails.models.VehicleAttribute
import com.jalrirel.android.framework.controller.Arguments
import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.ViewModel
import com.jalrirel.android.shared.models.VinDetails

/**
 * Collects a VIN's missing details one step at a time: each choice leads to the next step, and
 * the flow ends with the completed details.
 */
abstract class CompleteVinDetailsViewModel : ViewModel(), EventfulViewModel<CompleteVinDetailsViewModel.Event> {
    /**
     * Forwarded from the step fragment through CompleteVinDetailsActivity.
     */
    abstract fun dontKnowSelected()
    abstract fun noValuesAvailable()
    abstract fun onAttributeSelected(attribute: VehicleAttribute)

    /**
     * GoToNext puts a step on the back stack; NewVinDetailsComplete ends the activity with the
     * details as its result.
     */
    sealed class Event {
        /** Show the step for these arguments. */
        data class GoToNext(val arguments: Arguments) : Event()
        data class NewVinDetailsComplete(val vinDetails: VinDetails) : Event()
    }
}
