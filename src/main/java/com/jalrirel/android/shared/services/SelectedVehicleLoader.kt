package com.jalrirel.android.shared.services

import com.jalrirel.android.data.Optional
import com.jalrirel.android.shared.models.Vehicle
import io.reactivex.Observable

/**
 * The vehicle the app currently shows and scans for.
 */
interface SelectedVehicleLoader {
    /**
     * Null while no vehicle has been chosen.
     */
    suspend fun getSelectedVehicle(): Vehicle?
    fun setSelectedVehicle(vehicle: Vehicle)
    /** The selected vehicle now and on each change. */
    val vehicleStream: Observable<Optional<Vehicle>>
}
