/*
 * Contract for the vehicle picker dialog: State is loading, a vehicle list with the selected VIN,
 * or a network error. The user can select, add or retry, and VehicleDetermined carries a chosen
 * vehicle.
 */
package com.jalrirel.android.vehicleselect.viewmodels

import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.shared.models.Vehicle

interface VehicleSelectDialogViewModel :
    StatefulViewModel<VehicleSelectDialogViewModel.State>,
    EventfulViewModel<VehicleSelectDialogViewModel.Event> {

    fun addVehicleClicked()
    fun onVehicleSelected(vehicle: Vehicle)
    fun retryLoadVehicles()

    sealed class State {
        object Loading : State()
        data class WithVehicles(val vehicles: List<Vehicle>, val selectedVin: String?) : State()
        data class NetworkError(val exception: Exception) : State()
    }

    sealed class Event {
        data class VehicleDetermined(val vehicle: Vehicle) : Event()
    }
}
