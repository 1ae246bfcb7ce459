package com.jalrirel.android.vehicleidentifier

import com.jalrirel.android.obdii.instructions.Protocol
import com.jalrirel.android.obdii.models.Fingerprint
import com.jalrirel.android.obdii.models.Vin

/**
 * Remembers each vehicle's fingerprint on its default protocol, to tell which VIN a car is when it
 * can't report its own.
 */
interface VehicleIdentifierRepository {
    /**
     * Stores the fingerprint and protocol against this VIN.
     */
    suspend fun addDefaultProtocolAndFingerprintForVehicle(protocol: Protocol, fingerprint: Fingerprint, vin: Vin)
    /**
     * Answers null when no VIN can be determined.
     */
    suspend fun determineVinFromDefaultProtocolAndFingerprint(protocol: Protocol, fingerprint: Fingerprint): String?
}
