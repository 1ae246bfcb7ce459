/*
 * Answers lookups from two mutable in-memory collections that other code fills, and tags every hit
 * with the CACHE source.
 */
package com.jalrirel.android.shared.api

import com.jalrirel.android.shared.models.Vehicle
import com.jalrirel.android.shared.models.VinDetails

/**
 * In-memory vehicles and VIN details; a user with no vehicles held here is NotFound.
 */
internal class VehicleCache : FetchesVinDetails, FetchesVehicles {
    /**
     * Keyed by the VIN exactly as passed, so differently cased VINs are different entries.
     */
    val vinDetailsCache: MutableMap<String, VinDetails> = mutableMapOf()
    /**
     * A read-only List held in a var: changes assign a whole new list, which may hold several
     * users' vehicles.
     */
    var userVehicles: List<UserVehicle> = emptyList()

    override suspend fun getVinDetails(vin: String): VehicleRepoResponse<VinDetails> =
        vinDetailsCache[vin]?.let { VehicleRepoResponse.Successful(it, VehicleRepoResponse.Successful.Source.CACHE) }
            ?: VehicleRepoResponse.Unsuccessful.NotFound()

    /**
     * For example, a list holding only user 3's vehicles answers user 7 with NotFound, not with an
     * empty success.
     */
    override suspend fun getVehiclesForUser(userId: Int): VehicleRepoResponse<List<Vehicle>> =
        userVehicles.filter { it.userId == userId }.map { it.vehicle }.takeIf { it.isNotEmpty() }
            ?.let { VehicleRepoResponse.Successful(it, VehicleRepoResponse.Successful.Source.CACHE) }
            ?: VehicleRepoResponse.Unsuccessful.NotFound()
}
