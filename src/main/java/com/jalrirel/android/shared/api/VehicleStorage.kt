/*
 * Answers lookups from the persisted UserVehicle list and tags every hit with the STORAGE source;
 * this class only reads.
 */
package com.jalrirel.android.shared.api

import com.jalrirel.android.data.serialization.persistance.PersistenceService
import com.jalrirel.android.shared.models.Vehicle

/**
 * The users' vehicles as last persisted, read when the backend can't be reached.
 */
internal class VehicleStorage(val persistenceService: PersistenceService) : FetchesVehicles {
    /**
     * Read from persistence on every access, so each lookup sees the latest saved list; a missing
     * list counts as empty.
     */
    val userVehicles: List<UserVehicle>
        get() = persistenceService.getList("VehicleStorageUserVehiclesKey", UserVehicle::class.java) ?: emptyList()

    /**
     * Uses the same filter as VehicleCache: a user with no stored vehicles gets NotFound.
     */
    override suspend fun getVehiclesForUser(userId: Int): VehicleRepoResponse<List<Vehicle>> =
        userVehicles.filter { it.userId == userId }.map { it.vehicle }.takeIf { it.isNotEmpty() }
            ?.let { VehicleRepoResponse.Successful(it, VehicleRepoResponse.Successful.Source.STORAGE) }
            ?: VehicleRepoResponse.Unsuccessful.NotFound()
}
