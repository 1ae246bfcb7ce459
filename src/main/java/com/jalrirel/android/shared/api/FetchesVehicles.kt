/*
 * Looks up a user's vehicles; the cache and the storage both answer it.
 */
package com.jalrirel.android.shared.api

import com.jalrirel.android.shared.models.Vehicle

interface FetchesVehicles {
    suspend fun getVehiclesForUser(userId: Int): VehicleRepoResponse<List<Vehicle>>
}
