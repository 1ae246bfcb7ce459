package com.jalrirel.android.deducevehicle

import com.jalrirel.android.obdii.instructions.Protocol
import com.jalrirel.android.obdii.models.Fingerprint
import com.jalrirel.android.shared.models.Vehicle

/**
 * Tells which of the user's vehicles the car plugged in is, from the car's fingerprint.
 */
interface DeduceVehicleHelper {
    /**
     * The vehicle of [vehicles] whose car has [fingerprint] on its default [protocol], when that is
     * another than [selected]; else [selected], for which the fingerprint is then remembered.
     */
    suspend fun deduceVehicle(protocol: Protocol, fingerprint: Fingerprint, selected: Vehicle, vehicles: List<Vehicle>): Vehicle
}
