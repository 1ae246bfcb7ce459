package com.jalrirel.android.deducevehicle

import android.app.Activity
import com.jalrirel.android.engagement.VehicleEngagementService
import com.jalrirel.android.framework.service.ActivityScopedService
import com.jalrirel.android.obdii.instructions.Protocol
import com.jalrirel.android.obdii.models.Fingerprint
import com.jalrirel.android.obdii.models.Vin
import com.jalrirel.android.shared.models.Vehicle
import com.jalrirel.android.vehicleidentifier.VehicleIdentifierRepository

/**
 * Asks the [vehicleIdentifierRepository] which VIN a fingerprint is. When it is another of the
 * user's vehicles, that vehicle is returned for the caller to select, which tracks the choice
 * through the vehicle engagement service as the drawer's does; otherwise the fingerprint is
 * remembered for the selected vehicle.
 */
class DefaultDeduceVehicleHelper(
    activity: Activity,
    @Suppress("UNUSED_PARAMETER") vehicleEngagementService: VehicleEngagementService,
    private val vehicleIdentifierRepository: VehicleIdentifierRepository
) : ActivityScopedService(activity), DeduceVehicleHelper {

    override suspend fun deduceVehicle(protocol: Protocol, fingerprint: Fingerprint, selected: Vehicle, vehicles: List<Vehicle>): Vehicle {
        val vin = vehicleIdentifierRepository.determineVinFromDefaultProtocolAndFingerprint(protocol, fingerprint)
        // If several vehicles share the VIN, the first in the list is chosen. A VIN matching only
        // the selected vehicle falls through.
        vehicles.firstOrNull { it.vin == vin && it.vehicleId != selected.vehicleId }?.let { return it }
        // Reached only when no other vehicle matched. The fingerprint is then stored under the
        // selected vehicle's VIN.
        vehicleIdentifierRepository.addDefaultProtocolAndFingerprintForVehicle(protocol, fingerprint, Vin(selected.vin))
        return selected
    }
}
