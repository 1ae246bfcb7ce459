package com.jalrirel.android.vehicleselect.helper

import com.jalrirel.android.shared.models.Vehicle

/**
 * Lets the user pick or add a vehicle and waits for the result.
 */
interface SelectVehicleHelper {
    /** The vehicle the user picked or added, or null when the prompt was dismissed. */
    suspend fun showVehicleSelectPrompt(): Vehicle?
}
