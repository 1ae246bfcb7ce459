/*
 * Suspending lookup of the problems recorded for a vehicle, by VIN.
 */
package com.jalrirel.android.pullevent.repository

import com.jalrirel.android.pullevent.models.Problem

interface FetchesProblems {
    suspend fun getProblemsForVehicle(vin: String): PullEventRepoResponse<List<Problem>>
}
