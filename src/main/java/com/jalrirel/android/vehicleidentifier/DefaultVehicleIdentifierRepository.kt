/*
 * Keeps, for each OBD-II protocol, a persisted map from VIN to fingerprint bytes, and resolves a
 * VIN from a fingerprint by exact byte match. Adding a fingerprint reads the protocol's whole set,
 * replaces that VIN's entry and writes the set back under the same key. Lookups compare against
 * every stored entry, and both paths report events through AppEventService: fingerprint updates,
 * exact matches, and misses along with the nearest stored fingerprint.
 */
package com.jalrirel.android.vehicleidentifier

import com.jalrirel.android.data.serialization.persistance.PersistenceService
import com.jalrirel.android.events.app.AppEventService
import com.jalrirel.android.events.app.Meta
import com.jalrirel.android.obdii.instructions.Protocol
import com.jalrirel.android.obdii.models.Fingerprint
import com.jalrirel.android.obdii.models.Vin

class DefaultVehicleIdentifierRepository(
    private val persistenceService: PersistenceService,
    private val appEventService: AppEventService
) : VehicleIdentifierRepository {
    override suspend fun addDefaultProtocolAndFingerprintForVehicle(
        protocol: Protocol,
        fingerprint: Fingerprint,
        vin: Vin
    ) {

        // This is the fingerprint already stored for this VIN under this protocol, or null for a
        // new VIN, and only the update case is tracked.
        val previous = readFromPersistence(protocol).converted()[vin.value]?.value?.let(::Fingerprint)
        if (previous!=null) {
            appEventService.track("fingerprint updated", Meta().also {
                it.data["vin"] = vin.value
                it["protocol"] = protocol.name
                it["fingerprint"] = fingerprint.value.base64()

                // This is read before the write below, so match() may return this same VIN when
                // its fingerprint is unchanged.
                it["different vin with match exists?"] = readFromPersistence(protocol).match(fingerprint) != null

                it.data["distance change"] = previous.hammingDistanceTo(fingerprint)
            })
        }

        // Map plus replaces any existing key, so each VIN holds one fingerprint per protocol and
        // the last write wins.
        persistenceService.setSingle(
            "protocols/$protocol/fingerprints",
            readFromPersistence(protocol).let { set ->
                set.copy(fingerprints = set.fingerprints + (vin.value to fingerprint.value))
            },
            FingerprintSet::class.java
        )


    }

    override suspend fun determineVinFromDefaultProtocolAndFingerprint(protocol: Protocol, fingerprint: Fingerprint): String? {
        readFromPersistence(protocol).let { fingerprintSet ->
            val match = fingerprintSet.match(fingerprint)

            // The nearest entry is only searched for on a miss with stored entries. The fold
            // replaces the kept entry only when a candidate is strictly closer by Hamming
            // distance, so ties keep the earlier one. For example, distances 3, 1, 1 select the
            // second entry.
            if (match == null && fingerprintSet.fingerprints.isNotEmpty()) {
                val closest = fingerprintSet.converted().entries.fold(null as Map.Entry<String, Fingerprint>?) { closestSoFar, candidate ->
                    if (closestSoFar == null) candidate
                    else {
                        closestSoFar.value.takeIf { it.hammingDistanceTo(fingerprint) > candidate.value.hammingDistanceTo(fingerprint) }?.let {
                            candidate
                        } ?: closestSoFar
                    }
                } ?: error("No closest to!!")

                appEventService.track("fingerprint miss", Meta().also {
                    it["fingerprint"] = fingerprint.value.base64()
                    it["protocol"] = protocol.name
                    it["closest fingerprint"] = closest.value.value.base64()
                    it["closest vin"] = closest.key
                    it.data["distance"] = closest.value.hammingDistanceTo(fingerprint)
                })
            } else if (match != null) {
                appEventService.track("fingerprint match", Meta().also {
                    it.data["vin"] = match
                    it["fingerprint"] = fingerprint.value.base64()
                    it["protocol"] = protocol.name
                })
            }

            // Only an exact match is returned, and the closest entry is used for the event alone.
            return match
        }
    }

    /**
     * A missing key yields an empty set, so callers never handle null.
     */
    private fun readFromPersistence(protocol: Protocol) =
        persistenceService.getSingle("protocols/$protocol/fingerprints", FingerprintSet::class.java) ?: FingerprintSet(emptyMap())
}
