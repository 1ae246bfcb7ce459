package com.jalrirel.android.sensor.api.lastseen

import com.jalrirel.android.sensor.api.SensorRepoResult
import com.jalrirel.android.sensor.models.SensorLastSeen

/**
 * A composition of repositories (local cache, network repository and storage) that will fetch
 * data in a defined order (local, network, storage).
 */
class CompositeSensorLastSeenRepository(
    val network: NetworkLastSeenRepository,
    val cache: LastSeenCache,
    val storage: LastSeenStorage
) : LastSeenRepository {

    override suspend fun getLastSeenForSensor(sensorId: Int): SensorRepoResult<SensorLastSeen> {
        cache.getLastSeenForSensor(sensorId).let { if (it is SensorRepoResult.Successful) { return it } }

        val networkResult = network.getLastSeenForSensor(sensorId)
        networkResult.let {
            if (it is SensorRepoResult.Successful) {
                // Writes to the cache and storage before returning, so later lookups can be
                // answered without the network.
                save(it)
                return it
            }
        }

        // Storage is read only when the network fails. A storage hit is returned without being
        // written back to the cache.
        storage.getLastSeenForSensor(sensorId).let {
            if (it is SensorRepoResult.Successful) {
                return it
            }
        }

        // We've either always failed, or we have *only* failed from the network lookup, so return that one.
        return networkResult
    }

    override suspend fun getLastSeenForVehicle(vin: String): SensorRepoResult<SensorLastSeen> {
        cache.getLastSeenForVehicle(vin).let { if (it is SensorRepoResult.Successful) { return it } }

        val networkResult = network.getLastSeenForVehicle(vin)
        networkResult.let {
            if (it is SensorRepoResult.Successful) {
                save(it)
                return it
            }
        }

        storage.getLastSeenForVehicle(vin).let {
            if (it is SensorRepoResult.Successful) {
                return it
            }
        }

        // We've either always failed, or we have *only* failed from the network lookup, so return that one.
        return networkResult
    }

    fun save(successful: SensorRepoResult.Successful<SensorLastSeen>) {
        cache.cache.add(successful.payload)

        with(storage) {
            // Replace any stored record for the same combination, keeping only the most recent one
            val newValue = successful.payload
            // Drops every stored record for the same combination as the new value; the survivor is
            // added back below, so each combination ends with exactly one record.
            val oldValues = storage.filterNot { it.isSameComboAs(newValue) }
            // Contains the old matching records plus the new one. A stored record with a later
            // lastSeenAt therefore wins over the new value.
            val updatedValues = storage + newValue
            // Filter to only the matching records, which we know includes the new value because
            // of the line above.
            val latestValue = updatedValues
                .filter { it.isSameComboAs(newValue) }
                .maxByOrNull { it.lastSeenAt }
                ?: throw IllegalStateException("We just put a matching value in here!")
            // Example: stored entries at 10 and 30 for this combination, new one at 20. The one at
            // 30 is kept.
            val combinedStorage = oldValues + latestValue

            persistenceService.setList("sensors/last_seen", combinedStorage, SensorLastSeen::class.java)
        }
    }
}
