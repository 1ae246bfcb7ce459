/*
 * Splits sensor access into reading and changing, so read-only sources such as SensorCache and
 * SensorStorage implement only FetchesSensors.
 */
package com.jalrirel.android.sensor.api.sensormodel

import com.jalrirel.android.sensor.api.SensorRepoResult
import com.jalrirel.android.sensor.models.CreateSensorRequest
import com.jalrirel.android.sensor.models.Sensor

interface FetchesSensors {
    /**
     * Sensors are looked up by the user id and the device unique id together.
     */
    suspend fun getSensors(userId: Int, deviceUniqueId: String): SensorRepoResult<List<Sensor>>
}

interface UpdatesSensors {
    suspend fun addSensor(request: CreateSensorRequest): SensorRepoResult<Sensor>

    suspend fun removeSensor(sensorId: Int): SensorRepoResult<Sensor>

    /**
     * The name is nullable.
     */
    suspend fun renameSensor(sensorId: Int, name: String?): SensorRepoResult<Sensor>
}

/**
 * The user's sensors on this device.
 */
interface SensorRepository : FetchesSensors, UpdatesSensors
