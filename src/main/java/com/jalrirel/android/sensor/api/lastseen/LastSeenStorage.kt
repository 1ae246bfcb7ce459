/*
 * Reads the last-seen records from PersistenceService on every lookup and picks the latest
 * matching one, the same way LastSeenCache does with its in-memory list.
 */
package com.jalrirel.android.sensor.api.lastseen

import com.jalrirel.android.data.serialization.persistance.PersistenceService
import com.jalrirel.android.sensor.api.SensorRepoResult
import com.jalrirel.android.sensor.models.SensorLastSeen
import core.results.successOrNoneFound

/**
 * Last-seen records kept on the phone under "sensors/last_seen", one per sensor and vehicle.
 */
class LastSeenStorage(val persistenceService: PersistenceService) : LastSeenRepository, Iterable<SensorLastSeen> {
    /**
     * Each iteration reads the stored list again; a list never stored iterates as empty. Being
     * Iterable is what lets the lookups call filter directly on this.
     */
    override fun iterator() =
        persistenceService.getList("sensors/last_seen", SensorLastSeen::class.java).orEmpty().iterator()

    /**
     * On a tie in lastSeenAt, the first stored record is returned. No match yields null for
     * successOrNoneFound.
     */
    override suspend fun getLastSeenForSensor(sensorId: Int) =
        filter { it.sensorId == sensorId }.maxByOrNull { it.lastSeenAt }.successOrNoneFound(SensorRepoResult.Source.STORAGE)

    override suspend fun getLastSeenForVehicle(vin: String) =
        filter { it.vin == vin }.maxByOrNull { it.lastSeenAt }.successOrNoneFound(SensorRepoResult.Source.STORAGE)
}
