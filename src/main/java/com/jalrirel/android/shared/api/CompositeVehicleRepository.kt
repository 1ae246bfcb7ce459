/*
 * Combines a network vehicle source with an in-memory cache and a persisted list of user-vehicle
 * entries. Reads try the cache first and go to the network only on a miss. Successful network
 * results are copied into the cache's VIN map and user list, and the list is rewritten to storage
 * under one key. Every method returns the network's response object unchanged, so local updates
 * never alter what callers see.
 */
package com.jalrirel.android.shared.api

import com.jalrirel.android.session.SessionManager
import com.jalrirel.android.shared.models.Vehicle
import com.jalrirel.android.shared.models.VinDetails
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class CompositeVehicleRepository(
    private val network: NetworkVehicleRepository,
    private val cache: VehicleCache,
    private val storage: VehicleStorage,
    private val sessionManager: SessionManager
) : VehicleRepository {
    /**
     * Held only by getVehiclesForUser, so concurrent calls for the list run one at a time and do
     * not interleave their fetch and rewrite steps; the other methods are not locked.
     */
    private val mutex = Mutex()

    override suspend fun createVehicle(vinDetails: VinDetails, isUserSuppliedVin: Boolean): VehicleRepoResponse<Vehicle> {
        return when (val response = network.createVehicle(vinDetails, isUserSuppliedVin)) {
            is VehicleRepoResponse.Successful -> {
                save(vinDetails)
                // The vehicle is recorded under the current session's user rather than a
                // caller-supplied id, and the submitted vinDetails is cached rather than anything
                // from the payload.
                val session = sessionManager.requireSession()
                saveVehicleToUser(response.payload, session.userId)
                response
            }
            else -> response
        }
    }

    override suspend fun deleteVehicle(vehicleId: Int): VehicleRepoResponse<Vehicle> {
        return when (val response = network.deleteVehicle(vehicleId)) {
            is VehicleRepoResponse.Successful -> {
                // Filters by the id the server returned, not the argument, and drops matching
                // entries for every user.
                val id = response.payload.vehicleId
                cache.userVehicles = cache.userVehicles.filterNot { it.vehicle.vehicleId == id }
                val filteredStorage = storage.userVehicles.filterNot { it.vehicle.vehicleId == id }
                // This key string is repeated by all three writers, so changing it in one place
                // splits the stored list.
                storage.persistenceService.setList("VehicleStorageUserVehiclesKey", filteredStorage, UserVehicle::class.java)
                response
            }
            else -> response
        }
    }

    // Cache first, then network; stored vehicles are only a fallback when the network fails.
    override suspend fun getVehiclesForUser(userId: Int): VehicleRepoResponse<List<Vehicle>> = mutex.withLock {
        when (val cached = cache.getVehiclesForUser(userId)) {
            is VehicleRepoResponse.Successful -> cached
            else -> when (val response = network.getVehiclesForUser(userId)) {
                is VehicleRepoResponse.Successful -> {
                    saveVehiclesToUser(response.payload, userId)
                    response
                }
                else -> storage.getVehiclesForUser(userId).let { stored ->
                    when (stored) {
                        is VehicleRepoResponse.Successful -> stored
                        else -> response
                    }
                }
            }
        }
    }

    override suspend fun getVinDetails(vin: String): VehicleRepoResponse<VinDetails> {
        return when (val cached = cache.getVinDetails(vin)) {
            is VehicleRepoResponse.Successful -> cached
            else -> when (val response = network.getVinDetails(vin)) {
                is VehicleRepoResponse.Successful -> {
                    // Cached under the payload's own vin, not the requested string.
                    save(response.payload)
                    response
                }
                else -> response
            }
        }
    }

    override suspend fun setVinDetails(vehicleId: Int, vinDetails: VinDetails): VehicleRepoResponse<Vehicle> {
        return when (val response = network.setVinDetails(vehicleId, vinDetails)) {
            is VehicleRepoResponse.Successful -> {
                save(vinDetails)
                val session = sessionManager.requireSession()
                saveVehicleToUser(response.payload, session.userId)
                response
            }
            else -> response
        }
    }

    private fun save(vinDetails: VinDetails) {
        cache.vinDetailsCache.put(vinDetails.vin, vinDetails)
    }

    /**
     * Replaces every cached and stored entry for this user with exactly the given list. Cache and
     * storage get the same list.
     */
    private fun saveVehiclesToUser(vehicles: List<Vehicle>, userId: Int) {
        val filteredCache = cache.userVehicles.filterNot { it.userId == userId }
        // Example: cache [(1,A),(2,B)], saving [C,D] for user 1 gives [(2,B),(1,C),(1,D)]; other
        // users keep their order and new entries go last.
        cache.userVehicles = filteredCache + vehicles.map { UserVehicle(userId = userId, vehicle = it) }

        val filteredStorage = storage.userVehicles.filterNot { it.userId == userId }
        val result = filteredStorage + vehicles.map { UserVehicle(userId = userId, vehicle = it) }
        storage.persistenceService.setList("VehicleStorageUserVehiclesKey", result, UserVehicle::class.java)
    }

    /** Puts the vehicle in place of this user's cached and stored entry with its id, or after them. */
    private fun saveVehicleToUser(vehicle: Vehicle, userId: Int) {
        val entry = UserVehicle(userId = userId, vehicle = vehicle)
        // Example: list [(1,id5),(1,id7)] with vehicle id 5 replaces the first element in place;
        // id 9 is appended.
        fun List<UserVehicle>.withEntry() = indexOfFirst { it.userId == userId && it.vehicle.vehicleId == vehicle.vehicleId }
            .let { index -> if (index < 0) this + entry else toMutableList().apply { set(index, entry) } }
        cache.userVehicles = cache.userVehicles.withEntry()
        // Storage is updated from storage's own list, not the cache's, so both lists get the entry
        // even if their contents differ.
        storage.persistenceService.setList("VehicleStorageUserVehiclesKey", storage.userVehicles.withEntry(), UserVehicle::class.java)
    }
}
