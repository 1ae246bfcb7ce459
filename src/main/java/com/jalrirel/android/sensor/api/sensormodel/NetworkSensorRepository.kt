/*
 * Wraps the remote SensorsApi as a repository for fetching, adding, removing and renaming sensors.
 * Each method awaits one Rx call, takes the response's data and turns it into a SensorRepoResult
 * tagged with the API source through successOrNoneFound. Only a Successful result posts
 * SensorListChangedMessage on the message bus, so listeners hear of a change only after the server
 * has returned data. A NetworkException is logged and returned as an Unsuccessful error rather
 * than thrown.
 */
package com.jalrirel.android.sensor.api.sensormodel

import com.jalrirel.android.data.api.NetworkException
import com.jalrirel.android.data.api.models.ApiException
import com.jalrirel.android.logger.Logger
import com.jalrirel.android.messagebus.MessageBus
import com.jalrirel.android.sensor.api.SensorRepoResult
import com.jalrirel.android.sensor.api.SensorsApi
import com.jalrirel.android.sensor.models.CreateSensorRequest
import com.jalrirel.android.sensor.models.Sensor
import com.jalrirel.android.sensor.models.UpdateSensorRequest
import core.results.successOrNoneFound
import kotlinx.coroutines.rx2.await

class NetworkSensorRepository(
    private val api: SensorsApi,
    private val logger: Logger,
    private val messageBus: MessageBus
) : FetchesSensors, UpdatesSensors {

    override suspend fun getSensors(
        userId: Int,
        deviceUniqueId: String
    ): SensorRepoResult<List<Sensor>> {
        // NetworkException is the only exception caught here, so an ApiException or any other
        // failure from the call reaches the caller.
        return try {
            // An empty page is reported as "none found"
            val data = api.getSensorsForDevice(deviceUniqueId, userId, 1, 50).await().data.let {
                if (it.isEmpty()) null else it
            }
            // Even a plain fetch posts the change message when it yields sensors, so listeners are
            // notified after every successful read, not only after edits.
            data.successOrNoneFound(SensorRepoResult.Source.API).also {
                if (it is SensorRepoResult.Successful) {
                    messageBus.post(SensorListChangedMessage)
                }
            }
        } catch (networkException: NetworkException) {
            logger.e(networkException, "issue while fetching sensors for user", userId, deviceUniqueId)
            SensorRepoResult.Unsuccessful.Error(networkException)
        }
    }

    override suspend fun addSensor(request: CreateSensorRequest): SensorRepoResult<Sensor> {
        return try {
            api.createSensor(request)
                .await()
                .data
                .successOrNoneFound(SensorRepoResult.Source.API).also {
                    if (it is SensorRepoResult.Successful) {
                        messageBus.post(SensorListChangedMessage)
                    }
                }
        } catch (networkException: NetworkException) {
            logger.e(networkException, "Network error while trying to create a sensor")
            SensorRepoResult.Unsuccessful.Error(networkException)
        } catch (apiException: ApiException) {
            if (apiException.error.type == ApiException.Type.BAD_FORMAT) {
                logger.i("invalid sensor code entered while trying to create a sensor", request.code)
                SensorRepoResult.Unsuccessful.Error(apiException)
            } else {
                throw apiException
            }
        }
    }

    /**
     * Works like addSensor without its ApiException handling; the sensorId goes into the log on
     * network failure so the failed removal can be traced.
     */
    override suspend fun removeSensor(sensorId: Int): SensorRepoResult<Sensor> {
        return try {
            api.removeSensor(sensorId)
                .await()
                .data
                .successOrNoneFound(SensorRepoResult.Source.API).also {
                    if (it is SensorRepoResult.Successful) {
                        messageBus.post(SensorListChangedMessage)
                    }
                }
        } catch (networkException: NetworkException) {
            logger.e(networkException, "Network error while trying to remove a sensor", sensorId)
            SensorRepoResult.Unsuccessful.Error(networkException)
        }
    }

    /**
     * Like add and remove, a successful rename posts SensorListChangedMessage, so listeners are
     * told of the new name.
     */
    override suspend fun renameSensor(sensorId: Int, name: String?): SensorRepoResult<Sensor> {
        return try {
            // The name is passed through as given, null included, inside an UpdateSensorRequest.
            api.updateSensor(sensorId, UpdateSensorRequest(name))
                .await()
                .data
                .successOrNoneFound(SensorRepoResult.Source.API).also {
                    if (it is SensorRepoResult.Successful) {
                        messageBus.post(SensorListChangedMessage)
                    }
                }
        } catch (networkException: NetworkException) {
            logger.e(networkException, "Network error while trying to rename a sensor", sensorId)
            SensorRepoResult.Unsuccessful.Error(networkException)
        }
    }
}
