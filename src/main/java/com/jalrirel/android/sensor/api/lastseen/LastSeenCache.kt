/*
 * An in-memory LastSeenRepository. Both lookups filter one list and return the matching record
 * with the latest lastSeenAt.
 */
package com.jalrirel.android.sensor.api.lastseen

import com.jalrirel.android.sensor.api.SensorRepoResult
import com.jalrirel.android.sensor.models.SensorLastSeen
import core.results.successOrNoneFound

/**
 * Last-seen records held in memory; the latest one answers.
 */
class LastSeenCache : LastSeenRepository {
    /**
     * Public and mutable, and it starts empty. Until something fills it, every lookup has no
     * match.
     */
    val cache = mutableListOf<SensorLastSeen>()

    /**
     * When nothing matches, maxByOrNull yields null, which is passed to successOrNoneFound. On a
     * tie, the first record in the list is returned.
     */
    override suspend fun getLastSeenForSensor(sensorId: Int) =
        cache.filter { it.sensorId == sensorId }.maxByOrNull { it.lastSeenAt }.successOrNoneFound(SensorRepoResult.Source.CACHE)

    override suspend fun getLastSeenForVehicle(vin: String) =
        cache.filter { it.vin == vin }.maxByOrNull { it.lastSeenAt }.successOrNoneFound(SensorRepoResult.Source.CACHE)
}
