/*
 * View model for a vehicle-select dialog. It loads the current user's vehicles into observable
 * state, and emits a VehicleDetermined event when the user picks an existing vehicle or creates
 * one through VIN entry. State and events come from the delegated Stateful and Eventful
 * implementations. In this class, loading runs only through retryLoadVehicles.
 */
package com.jalrirel.android.vehicleselect.viewmodels

import com.jalrirel.android.createvehiclefromvinentry.launcher.VinEntryVehicleCreateLauncher
import com.jalrirel.android.engagement.VehicleAddFlow
import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.EventfulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.ViewModel
import com.jalrirel.android.shared.api.VehicleRepoResponse
import com.jalrirel.android.shared.api.VehicleRepository
import com.jalrirel.android.shared.models.Vehicle
import com.jalrirel.android.shared.services.SelectedVehicleLoader
import com.jalrirel.android.vehicleselect.viewmodels.VehicleSelectDialogViewModel.Event
import com.jalrirel.android.vehicleselect.viewmodels.VehicleSelectDialogViewModel.State

class DefaultVehicleSelectDialogViewModel(
    private val vehicleRepository: VehicleRepository,
    private val selectedVehicleLoader: SelectedVehicleLoader,
    private val vinEntryVehicleCreateLauncher: VinEntryVehicleCreateLauncher,
    private val currentUserId: Int
) :
    ViewModel(),
    VehicleSelectDialogViewModel,
    StatefulViewModel<State> by StatefulViewModelImplementation<State>(),
    EventfulViewModel<Event> by EventfulViewModelImplementation<Event>() {
    override fun addVehicleClicked() {
        launch {
            // Suspends until the VIN-entry creation flow finishes, tagged with the select-dialog
            // flow.
            val newCreatedVehicle = vinEntryVehicleCreateLauncher.createVehicleFromVinEntry(
                "",
                VehicleAddFlow.SELECT_VEHICLE_DIALOG
            )
            // null means no vehicle was created
            if (newCreatedVehicle != null)
                // A newly created vehicle is emitted directly. Unlike onVehicleSelected, it is not
                // passed to setSelectedVehicle.
                emitEvent(Event.VehicleDetermined(newCreatedVehicle))
        }
    }

    private suspend fun attemptLoadVehicles() {
        // Loading is set before the repository call, so observers see progress until a response
        // arrives.
        setState(State.Loading)

        val userVehiclesResponse = vehicleRepository.getVehiclesForUser(currentUserId)
        if (userVehiclesResponse is VehicleRepoResponse.Successful) {
            val vehiclesAsList = userVehiclesResponse.payload
            // This is null when no vehicle is currently selected.
            val currentlySelectedVin = getSelectedVin()
            setState(State.WithVehicles(vehiclesAsList, currentlySelectedVin))
        } else if (userVehiclesResponse is VehicleRepoResponse.Unsuccessful.Error)
            setState(State.NetworkError(userVehiclesResponse.exception))
    }

    private suspend fun getSelectedVin() = selectedVehicleLoader.getSelectedVehicle()?.vin

    override fun onVehicleSelected(vehicle: Vehicle) {
        // The selection is stored before the event is emitted, so the loader already holds it when
        // observers react.
        selectedVehicleLoader.setSelectedVehicle(vehicle)
        emitEvent(Event.VehicleDetermined(vehicle))
    }

    override fun retryLoadVehicles() { launch {attemptLoadVehicles()} }
}
