package com.jalrirel.android.shared.services

import com.jalrirel.android.shared.models.Vehicle
import kotlinx.coroutines.runBlocking

/** The selected vehicle, for screens that only open once one is chosen. */
fun SelectedVehicleLoader.requireSelectedVehicle(): Vehicle =
    runBlocking { getSelectedVehicle() } ?: throw IllegalStateException("No vehicle selected")
