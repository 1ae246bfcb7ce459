/*
 * Fetches the last-seen record for a sensor id or a vehicle VIN from SensorsApi and maps the
 * response into a SensorRepoResult. Both methods suspend on the Rx call with await and share one
 * mapping path.
 */
package com.jalrirel.android.sensor.api.lastseen

import com.jalrirel.android.data.api.NetworkException
import com.jalrirel.android.logger.Logger
import com.jalrirel.android.sensor.api.SensorRepoResult
import com.jalrirel.android.sensor.api.SensorsApi
import com.jalrirel.android.sensor.models.SensorLastSeen
import core.results.successOrNoneFound
import kotlinx.coroutines.rx2.await

class NetworkLastSeenRepository(
    private val api: SensorsApi,
    private val logger: Logger,
) : LastSeenRepository {
    override suspend fun getLastSeenForSensor(
        sensorId: Int,
    ): SensorRepoResult<SensorLastSeen> =
        try {
            // firstOrNull keeps only the first data entry, or null for an empty list, and any
            // later entries are ignored; that value goes to successOrNoneFound tagged with the API
            // source.
            api.getLastSeenForSensor(sensorId)
                .await()
                .data
                .firstOrNull()
                .successOrNoneFound(SensorRepoResult.Source.API)
        } catch (e: NetworkException) {
            // Only NetworkException is turned into an Error result; any other exception propagates
            // to the caller.
            logger.e(e, "error while trying to fetch sensor last seen by sensor id", sensorId)
            SensorRepoResult.Unsuccessful.Error(e)
        }

    override suspend fun getLastSeenForVehicle(
        vin: String,
    ): SensorRepoResult<SensorLastSeen> =
        try {
            // Same path as the sensor lookup, keyed by the VIN instead.
            api.getLastSeenForVin(vin)
                .await()
                .data
                .firstOrNull()
                .successOrNoneFound(SensorRepoResult.Source.API)
        } catch (e: NetworkException) {
            logger.e(e, "error while trying to fetch last seen for vehicle", vin)
            SensorRepoResult.Unsuccessful.Error(e)
        }
}
