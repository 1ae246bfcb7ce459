/*
 * Declares suspending operations that refresh VIN details, either from a vehicle or from prior
 * details, each returning a nullable result.
 */
package com.jalrirel.android.completevindetails.launcher

import com.jalrirel.android.shared.models.Vehicle
import com.jalrirel.android.shared.models.VinDetails

interface VinDetailsHelper {
    suspend fun updateVinDetailsForVehicle(vehicle: Vehicle): Vehicle?

    suspend fun getUpdatedVinDetails(oldDetails: VinDetails): VinDetails?
}
