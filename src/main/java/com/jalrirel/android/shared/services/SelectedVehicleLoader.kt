package com.jalrirel.android.shared.services

import com.jalrirel.android.shared.models.Vehicle

/**
 * The vehicle the app currently shows and scans for.
 */
interface SelectedVehicleLoader {
    suspend fun getSelectedVehicle(): Vehicle?
    fun setSelectedVehicle(vehicle: Vehicle)
}
