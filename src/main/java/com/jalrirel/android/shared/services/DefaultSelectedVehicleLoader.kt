package com.jalrirel.android.shared.services

import com.jalrirel.android.engagement.VehicleEngagementService
import com.jalrirel.android.shared.models.Vehicle

/**
 * Holds the vehicle chosen in this session; each choice is tracked.
 */
class DefaultSelectedVehicleLoader(private val engagementService: VehicleEngagementService) : SelectedVehicleLoader {
    @Volatile
    private var selectedVehicle: Vehicle? = null

    override suspend fun getSelectedVehicle(): Vehicle? = selectedVehicle

    override fun setSelectedVehicle(vehicle: Vehicle) {
        selectedVehicle = vehicle
        engagementService.vehicleSelected(vehicle)
    }
}
