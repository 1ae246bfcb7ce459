/*
 * An in-memory list of sensors that answers lookups by user and device unique id.
 */
package com.jalrirel.android.sensor.api.sensormodel

import com.jalrirel.android.sensor.api.SensorRepoResult
import com.jalrirel.android.sensor.models.Sensor
import core.results.successOrNoneFound

/**
 * The sensors known in memory.
 */
class SensorCache : FetchesSensors {
    /**
     * Replaced as a whole by assignment; the list itself is read-only.
     */
    var sensorCache: List<Sensor> = emptyList()

    /**
     * ifEmpty turns an empty match into null, so having no sensors is passed on as null rather
     * than as an empty list.
     */
    override suspend fun getSensors(userId: Int, deviceUniqueId: String): SensorRepoResult<List<Sensor>> =
        sensorCache.filter { it.userId == userId && it.deviceUniqueId == deviceUniqueId }
            .ifEmpty { null }
            .successOrNoneFound(SensorRepoResult.Source.CACHE)
}
