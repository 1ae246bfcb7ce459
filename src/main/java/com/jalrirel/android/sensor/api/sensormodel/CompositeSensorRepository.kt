package com.jalrirel.android.sensor.api.sensormodel

import com.jalrirel.android.sensor.api.SensorRepoResult
import com.jalrirel.android.sensor.models.CreateSensorRequest
import com.jalrirel.android.sensor.models.Sensor

/**
 * Sensor repository that combines network, cache and storage implementations.
 *
 * Caching Strategy:
 * - Read operations: Cache -> Network (with cache update) -> Storage (offline fallback)
 * - Write operations: Network first, then update cache and storage if successful
 * - Delete operations: Remove from cache and storage, then delete on the network
 */
class CompositeSensorRepository(
    private val network: NetworkSensorRepository,
    private val cache: SensorCache,
    private val storage: SensorStorage
): SensorRepository {

    /**
     * Adds a new sensor to the device.
     * 
     * Only updates local caches after successful server registration.
     * 
     * @param request Sensor pairing request with scanned data
     * @return Success with registered sensor or failure with error details
     */
    override suspend fun addSensor(request: CreateSensorRequest): SensorRepoResult<Sensor> {
        val networkResult = network.addSensor(request)
        return saveSensorOnSuccess(networkResult)
    }

    /**
     * Retrieves sensors for a user/device combination.
     * 
     * Sources are tried in order:
     * 1. Cache
     * 2. Network (updates cache and storage on success)
     * 3. Storage
     * 
     * @param userId Owner of the sensors to retrieve
     * @param deviceUniqueId Target device identifier
     * @return Success with sensor list, or the network result if all sources fail
     */
    override suspend fun getSensors(userId: Int, deviceUniqueId: String) : SensorRepoResult<List<Sensor>> {
        // Try cache first
        val cacheResult = cache.getSensors(userId, deviceUniqueId)
        // Any successful cache result is returned as is, even an empty list, so the network is
        // only queried when the cache itself reports failure.
        if (cacheResult is SensorRepoResult.Successful) {
            return cacheResult
        }

        // Fall back to network with cache update on success
        val networkResult = network.getSensors(userId, deviceUniqueId)
        if (networkResult is SensorRepoResult.Successful) {
            // Each sensor is merged in by id, so sensors already in cache or storage but absent
            // from this response are kept rather than replaced by the network list.
            networkResult.payload.forEach { sensor ->
                save(sensor)
            }
            return networkResult
        }

        // Use local storage as last resort
        val localResult = storage.getSensors(userId, deviceUniqueId)
        if (localResult is SensorRepoResult.Successful) {
            return localResult
        }

        // Return network error if all sources fail
        return networkResult
    }

    /**
     * Removes a sensor from the device.
     * 
     * The sensor is removed from the cache and local storage first,
     * regardless of the outcome of the network deletion.
     * 
     * @param sensorId Unique identifier of sensor to remove
     * @return Success with deleted sensor or failure with error details
     */
    override suspend fun removeSensor(sensorId: Int) : SensorRepoResult<Sensor> {
        // Removing a sensor id that is not present leaves both lists unchanged.
        cache.sensorCache = cache.sensorCache.filter { it.id != sensorId }
        storage.setStorage(storage.getStorage().filter { it.id != sensorId })

        // Cache and storage entries are already gone here, so a failed network delete still leaves
        // the sensor absent locally; a later getSensors that misses the cache can bring it back
        // from the network.
        return network.removeSensor(sensorId)
    }

    /**
     * Updates a sensor's display name.
     * 
     * Local caches are updated only after successful server update.
     * 
     * @param sensorId Target sensor identifier
     * @param name New display name for the sensor
     * @return Success with updated sensor or failure with error details
     */
    override suspend fun renameSensor(sensorId: Int, name: String?) : SensorRepoResult<Sensor> {
        val networkResult = network.renameSensor(sensorId, name)
        return saveSensorOnSuccess(networkResult)
    }

    /**
     * Saves a single sensor to both cache and storage.
     * 
     * Filters out any existing sensors with the same ID to prevent duplicates,
     * then adds the updated/new sensor to both layers.
     * 
     * @param sensor Sensor to cache and store
     */
    private fun save(sensor: Sensor) {
        // Filtering by id before appending keeps at most one entry per id and moves the saved
        // sensor to the end of the list, so repeated saves of the same sensor never grow the
        // cache.
        cache.sensorCache = cache.sensorCache.filter { s -> s.id != sensor.id }.plus(sensor)
        storage.setStorage(storage.getStorage().filter { s -> s.id != sensor.id }.plus(sensor))
    }

    /**
     * If the operation result is successful, saves the sensor to both cache
     * and storage. Returns the original result unchanged.
     * 
     * @param result The operation result to potentially cache
     * @return The original result unchanged
     */
    private fun saveSensorOnSuccess(result: SensorRepoResult<Sensor>) : SensorRepoResult<Sensor> {
        // A failed result writes nothing, so local state only changes once the server has accepted
        // the request.
        if (result is SensorRepoResult.Successful) {
            save(result.payload)
        }

        return result
    }
}
