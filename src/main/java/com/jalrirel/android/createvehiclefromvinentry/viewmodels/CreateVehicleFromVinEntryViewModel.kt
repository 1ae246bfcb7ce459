/*
 * Sets the contract between the VIN-entry screen and its logic. Input arrives through vinSubmitted
 * and updatedVinDetailsReceived. Lasting screen state is either entry, with a VIN to prefill or
 * null, or loading. One-off outcomes are events: the details need correcting, a named request
 * failed, or a vehicle was created.
 */
package com.jalrirel.android.createvehiclefromvinentry.viewmodels

import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.shared.models.VinDetails

interface CreateVehicleFromVinEntryViewModel :
    StatefulViewModel<CreateVehicleFromVinEntryViewModel.State>,
    EventfulViewModel<CreateVehicleFromVinEntryViewModel.Event> {

    fun vinSubmitted(vin: String)
    fun updatedVinDetailsReceived(details: VinDetails)

    sealed class State {
        data class EnteringVin(val vin: String?) : State()
        object Loading : State()
    }

    sealed class Event {
        data class VinDetailsNeedUpdate(val vinDetails: VinDetails) : Event()
        /**
         * Kept as two cases so the screen can tell a failed vehicle request from a failed
         * VIN-details request.
         */
        sealed class NetworkError : Event() {
            object Vehicle : NetworkError()
            object VinDetails : NetworkError()
        }
        data class VehicleSuccessfullyCreated(val vehicle: com.jalrirel.android.shared.models.Vehicle) : Event()
    }
}
