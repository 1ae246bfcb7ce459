/*
 * Looks up a VIN's details; the in-memory cache answers it.
 */
package com.jalrirel.android.shared.api

import com.jalrirel.android.shared.models.VinDetails

interface FetchesVinDetails {
    suspend fun getVinDetails(vin: String): VehicleRepoResponse<VinDetails>
}
