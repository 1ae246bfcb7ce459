/*
 * Keeps the sensor list under one key in PersistenceService and answers lookups from it, filtering
 * by user and device id the same way SensorCache does.
 */
package com.jalrirel.android.sensor.api.sensormodel

import com.jalrirel.android.data.serialization.persistance.PersistenceService
import com.jalrirel.android.sensor.api.SensorRepoResult
import com.jalrirel.android.sensor.models.Sensor
import core.results.successOrNoneFound

/**
 * The sensors kept on the phone, for when the network can't be reached.
 */
class SensorStorage(private val persistenceService: PersistenceService) : FetchesSensors {
    /**
     * A list that was never stored reads as empty.
     */
    fun getStorage(): List<Sensor> = persistenceService.getList(KEY, Sensor::class.java).orEmpty()

    /**
     * Overwrites the whole stored list, so the caller must pass every sensor to keep, whatever its
     * user or device.
     */
    fun setStorage(sensors: List<Sensor>) = persistenceService.setList(KEY, sensors, Sensor::class.java)

    /**
     * Reads storage on every call. When nothing matches, the filtered list becomes null before
     * successOrNoneFound.
     */
    override suspend fun getSensors(userId: Int, deviceUniqueId: String): SensorRepoResult<List<Sensor>> =
        getStorage().filter { it.userId == userId && it.deviceUniqueId == deviceUniqueId }
            .ifEmpty { null }
            .successOrNoneFound(SensorRepoResult.Source.STORAGE)

    private companion object {
        const val KEY = "sensors/list"
    }
}
