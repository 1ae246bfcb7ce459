/*
 * Turns a submitted VIN into a created vehicle: vinSubmitted looks up the VIN's details on a
 * coroutine, and handleVinDetails creates the vehicle from them and makes it the selected vehicle.
 * If the lookup returns details with gaps, an event asks for them and the flow suspends on a
 * trigger until updatedVinDetailsReceived supplies completed details. State moves between
 * EnteringVin and Loading, returning to EnteringVin on failure, while outcomes and network errors
 * go out as events.
 */
package com.jalrirel.android.createvehiclefromvinentry.viewmodels

import com.jalrirel.android.createvehiclefromvinentry.viewmodels.CreateVehicleFromVinEntryViewModel.Event
import com.jalrirel.android.createvehiclefromvinentry.viewmodels.CreateVehicleFromVinEntryViewModel.State
import com.jalrirel.android.framework.viewmodel.BaseTrigger
import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.EventfulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.Triggerable
import com.jalrirel.android.framework.viewmodel.ViewModel
import com.jalrirel.android.shared.api.VehicleRepoResponse
import com.jalrirel.android.shared.api.VehicleRepository
import com.jalrirel.android.shared.models.VinDetails
import com.jalrirel.android.shared.services.SelectedVehicleLoader

class DefaultCreateVehicleFromVinEntryViewModel(
    private val vehicleRepository: VehicleRepository,
    private val selectedVehicleLoader: SelectedVehicleLoader,
    suggestedVin: String?
    ) :
    ViewModel(), CreateVehicleFromVinEntryViewModel,
    StatefulViewModel<CreateVehicleFromVinEntryViewModel.State> by StatefulViewModelImplementation(),
    EventfulViewModel<CreateVehicleFromVinEntryViewModel.Event>
        by EventfulViewModelImplementation()
{

    init {
        // The screen starts in VIN entry, prefilled with the suggested VIN or null.
        setState(State.EnteringVin(suggestedVin))
    }

    // Fired once the user has supplied the details missing from a VIN lookup
    private val vinDetailsCompleted: Triggerable<VinDetails> by lazy {
        val trigger = BaseTrigger.Trigger1<VinDetails>()
        addTrigger(processTracker, trigger)
        trigger
    }

    private suspend fun handleVinDetails(details: VinDetails) {
        var vinDetails = details
        if (details.isAnyInfoMissing()) {
            emitEvent(Event.VinDetailsNeedUpdate(details))
            // Suspends until the trigger fires; the completed details replace the looked-up ones
            // for creation.
            vinDetails = vinDetailsCompleted.await()
        }

        setState(State.Loading)
        when (val response = vehicleRepository.createVehicle(vinDetails, true)) {
            is VehicleRepoResponse.Successful -> {
                // On success the state stays at Loading; the result goes out through the selected
                // vehicle and the event.
                selectedVehicleLoader.setSelectedVehicle(response.payload)
                emitEvent(Event.VehicleSuccessfullyCreated(response.payload))
            }
            is VehicleRepoResponse.Unsuccessful -> {
                // Restores the VIN from the lookup result, not from any completed details.
                setState(State.EnteringVin(vin = details.vin))
                emitEvent(Event.NetworkError.Vehicle)
            }
        }
    }

    override fun updatedVinDetailsReceived(details: VinDetails) = vinDetailsCompleted.trigger(details)

    override fun vinSubmitted(vin: String) {
        launch {
            setState(State.Loading)
            when (val response = vehicleRepository.getVinDetails(vin)) {
                is VehicleRepoResponse.Successful -> {
                    // Entry state is restored before any prompt for missing details, so that wait
                    // is not spent under Loading.
                    setState(State.EnteringVin(vin = vin))
                    handleVinDetails(response.payload)
                }
                is VehicleRepoResponse.Unsuccessful -> {
                    setState(State.EnteringVin(vin = vin))
                    emitEvent(Event.NetworkError.VinDetails)
                }
            }
        }
    }
}
