package com.jalrirel.android.vehicleselect.helper

import com.jalrirel.android.shared.models.Vehicle

/** Asks the user to pick one of their vehicles; null when none was picked. */
interface SelectVehicleHelper {
    suspend fun showVehicleSelectPrompt(): Vehicle?
}
