/*
 * Holds one State at a time: Loading while the repository call runs, then either NetworkError or
 * the vehicle list with the selected vehicle's VIN. Loading starts at construction, again on retry
 * and on every VehiclesUpdatedMessage. Selection changes only patch selectedVin of a list already
 * shown. Update and delete are launched in the background and their results are not read here;
 * copying the VIN is the only option that produces an event for the view.
 */
package com.jalrirel.android.main2.vehiclelistdrawer

import com.jalrirel.android.completevindetails.launcher.VinDetailsHelper
import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.EventfulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.ViewModel
import com.jalrirel.android.main2.vehiclelistdrawer.VehicleListDrawerViewModel.Event
import com.jalrirel.android.main2.vehiclelistdrawer.VehicleListDrawerViewModel.State
import com.jalrirel.android.main2.vehiclelistdrawer.dialogs.EditVehicleOptionsDialog.VehicleEditOption
import com.jalrirel.android.messagebus.MessageBus
import com.jalrirel.android.shared.api.VehicleRepoResponse
import com.jalrirel.android.shared.api.VehicleRepository
import com.jalrirel.android.shared.models.Vehicle
import com.jalrirel.android.shared.models.VehiclesUpdatedMessage
import com.jalrirel.android.shared.services.SelectedVehicleLoader

/**
 * The user's vehicles in the side menu: choosing one selects it, and each can be updated, deleted
 * or have its VIN copied.
 */
class VehicleListDrawerViewModel(
    private val vehicleRepository: VehicleRepository,
    private val selectedVehicleLoader: SelectedVehicleLoader,
    private val vinDetailsHelper: VinDetailsHelper,
    private val messageBus: MessageBus,
    private val currentUserId: Int
) : ViewModel(),
    StatefulViewModel<State> by StatefulViewModelImplementation<State>(),
    EventfulViewModel<Event> by EventfulViewModelImplementation<Event>() {

    sealed class State {
        object Loading : State()
        object NetworkError : State()
        data class WithVehicles(val vehicles: List<Vehicle>, val selectedVin: String?) : State()
    }

    sealed class Event {
        data class VehicleSelected(val vehicle: Vehicle) : Event()
        data class ShowEditOptions(val vehicle: Vehicle) : Event()
        data class CopyVin(val vin: String) : Event()
    }

    init {
        launch { loadVehicles() }
        // The list reloads when the user's vehicles change, and marks the selection as it changes.
        processTracker.addDisposable(messageBus.allMessages.ofType(VehiclesUpdatedMessage::class.java).subscribe { launch { loadVehicles() } })
        // While the state is Loading or NetworkError, a selection change is dropped; loadVehicles
        // reads the selection afresh when it next succeeds.
        processTracker.addDisposable(selectedVehicleLoader.vehicleStream.subscribe { selected ->
            launch { (currentState as? State.WithVehicles)?.let { setState(it.copy(selectedVin = selected.optionalValue?.vin)) } }
        })
    }

    private suspend fun loadVehicles() {
        // Loading is set first, so every reload, retries included, hides the error text and
        // empties the list until the response arrives.
        setState(State.Loading)
        // Every response other than Successful, whatever its kind, becomes NetworkError.
        when (val response = vehicleRepository.getVehiclesForUser(currentUserId)) {
            is VehicleRepoResponse.Successful -> setState(State.WithVehicles(response.payload, selectedVehicleLoader.getSelectedVehicle()?.vin))
            else -> setState(State.NetworkError)
        }
    }

    fun retry() { launch { loadVehicles() } }

    fun onVehicleSelected(vehicle: Vehicle) {
        // This sets the selection for the whole app; the list's marked VIN follows through the
        // selection stream subscribed in init.
        selectedVehicleLoader.setSelectedVehicle(vehicle)
        emitEvent(Event.VehicleSelected(vehicle))
    }

    /**
     * This only asks the view to show the options; nothing changes until onEditOption.
     */
    fun editVehicle(vehicle: Vehicle) = emitEvent(Event.ShowEditOptions(vehicle))

    fun onEditOption(vehicle: Vehicle, option: VehicleEditOption) {
        when (option) {
            VehicleEditOption.UPDATE -> launch { vinDetailsHelper.updateVinDetailsForVehicle(vehicle) }
            VehicleEditOption.DELETE -> launch { vehicleRepository.deleteVehicle(vehicle.vehicleId) }
            // This option needs no launch: the VIN is handed to the view, which copies it.
            VehicleEditOption.CLIPBOARD_COPY_VIN -> emitEvent(Event.CopyVin(vehicle.vin))
        }
    }
}
