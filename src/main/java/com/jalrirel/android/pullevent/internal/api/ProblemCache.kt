/*
 * Holds problems in memory by VIN and answers per-vehicle lookups.
 */
package com.jalrirel.android.pullevent.internal.api

import com.jalrirel.android.pullevent.models.Problem
import com.jalrirel.android.pullevent.repository.FetchesProblems
import com.jalrirel.android.pullevent.repository.PullEventRepoResponse

/**
 * In-memory problems per vehicle; each report replaces the lists of the vehicles it names.
 */
internal class ProblemCache : FetchesProblems {
    private val problemsByVin: MutableMap<String, List<Problem>> = mutableMapOf()

    fun reportProblems(problems: List<Problem>) {
        // Replaces rather than appends: a report with two problems for one VIN drops that VIN's
        // earlier list, and vehicles missing from the report keep theirs.
        problemsByVin += problems.groupBy { it.vehicleVin }
    }

    /**
     * A missing or empty list gives NothingFound.
     */
    override suspend fun getProblemsForVehicle(vin: String): PullEventRepoResponse<List<Problem>> =
        problemsByVin[vin]?.takeIf { it.isNotEmpty() }?.let { PullEventRepoResponse.Successful(it) }
            ?: PullEventRepoResponse.NothingFound()
}
