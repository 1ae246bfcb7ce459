package com.jalrirel.android.createvehiclefromvinentry.launcher

import com.jalrirel.android.engagement.VehicleAddFlow
import com.jalrirel.android.shared.models.Vehicle

/**
 * Runs VIN entry within the given add flow and suspends until it ends, with or without a vehicle.
 */
interface VinEntryVehicleCreateLauncher {
    /** The vehicle created from the VIN the user entered, or null when none was. */
    suspend fun createVehicleFromVinEntry(suggestedVin: String?, vehicleAddFlow: VehicleAddFlow): Vehicle?
}
