/*
 * Declares the vehicle changes a repository supports beyond fetching VIN details and vehicles:
 * setting details, creating and deleting, each suspending and wrapping its Vehicle in a
 * VehicleRepoResponse.
 */
package com.jalrirel.android.shared.api

import com.jalrirel.android.shared.models.Vehicle
import com.jalrirel.android.shared.models.VinDetails

interface VehicleRepository : FetchesVinDetails, FetchesVehicles {
    suspend fun setVinDetails(vehicleId: Int, vinDetails: VinDetails): VehicleRepoResponse<Vehicle>
    suspend fun createVehicle(vinDetails: VinDetails, isUserSuppliedVin: Boolean): VehicleRepoResponse<Vehicle>
    suspend fun deleteVehicle(vehicleId: Int): VehicleRepoResponse<Vehicle>
}
