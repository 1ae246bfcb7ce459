package com.jalrirel.android.sensor.api.lastseen

import com.jalrirel.android.sensor.api.SensorRepoResult
import com.jalrirel.android.sensor.models.SensorLastSeen

/**
 * When a sensor, or any sensor in a vehicle, was last seen.
 */
interface LastSeenRepository {
    suspend fun getLastSeenForSensor(sensorId: Int): SensorRepoResult<SensorLastSeen>

    suspend fun getLastSeenForVehicle(vin: String): SensorRepoResult<SensorLastSeen>
}
