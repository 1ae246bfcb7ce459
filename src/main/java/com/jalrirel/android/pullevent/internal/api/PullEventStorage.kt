/*
 * Writes pull events and problem lists through PersistenceService under path-like keys, and reads
 * problems back per VIN.
 */
package com.jalrirel.android.pullevent.internal.api

import com.jalrirel.android.data.serialization.persistance.PersistenceService
import com.jalrirel.android.pullevent.models.Problem
import com.jalrirel.android.pullevent.models.PullEvent
import com.jalrirel.android.pullevent.repository.PullEventRepoResponse

/**
 * Keeps pull events and each vehicle's problems on the device, so problems outlive the process.
 */
internal class PullEventStorage(private val persistenceService: PersistenceService) {

    /**
     * One entry per event id; a second report with the same id overwrites the first.
     */
    fun reportPullEvent(pullEvent: PullEvent) =
        persistenceService.setSingle("pull_events/${pullEvent.id}", pullEvent, PullEvent::class.java)

    /**
     * Each VIN's list replaces what was stored for it; an empty report writes nothing.
     */
    fun reportProblems(problems: List<Problem>) =
        problems.groupBy { it.vehicleVin }.forEach { (vin, list) ->
            persistenceService.setList("vehicles/$vin/problems", list, Problem::class.java)
        }

    /**
     * A missing or empty list gives NothingFound, just as in ProblemCache.
     */
    suspend fun getProblemsForVehicle(vin: String): PullEventRepoResponse<List<Problem>> =
        persistenceService.getList("vehicles/$vin/problems", Problem::class.java)?.takeIf { it.isNotEmpty() }
            ?.let { PullEventRepoResponse.Successful(it) } ?: PullEventRepoResponse.NothingFound()
}
