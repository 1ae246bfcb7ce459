/*
 * Returns a vehicle's timeline items from a three-tier lookup: first an in-memory map, then the
 * network, and on a NetworkException a persisted copy. Successful non-empty network results are
 * written to both the map and persistence under "timeline_items/<vehicleId>". As a result, later
 * calls for that vehicle skip the network.
 */
package com.jalrirel.android.main.timeline.repositories

import com.jalrirel.android.data.api.NetworkException
import com.jalrirel.android.data.api.models.ApiResponse
import com.jalrirel.android.data.serialization.persistance.PersistenceService
import com.jalrirel.android.main.timeline.models.TimelineItem
import kotlinx.coroutines.rx2.await

class TimelineRepository(
    private val api: TimelineApi,
    private val persistenceService: PersistenceService
) {

    /**
     * Holds only non-empty successful lists keyed by vehicle id; nothing shown removes entries.
     */
    private val cache = mutableMapOf<Int, List<TimelineItem>>()

    suspend fun getTimelineItems(vehicleId: Int): TimelineRepoResponse {
        // serve from the in-memory cache when present
        when (val itemsForVehicleId = cache[vehicleId]) {
            null -> {}
            else -> return TimelineRepoResponse.Success(itemsForVehicleId)
        }
        return try {

            val response = api.awaitRepoResponse(vehicleId)

            // Storing before returning means the next call for this id is answered from the map.
            storeIfSuccess(response, vehicleId)

            response
        } catch (e: NetworkException) {
            // Reads the copy written by storeIfSuccess under the same key; a list loaded here is
            // not put into the map.
            val persistedItems = persistenceService.getList(
                "timeline_items/$vehicleId",
                TimelineItem::class.java
            )
            when (persistedItems) {
                null -> TimelineRepoResponse.NetworkError
                else -> persistedItems.toSuccessResponse()
            }
        }
    }

    private suspend fun TimelineApi.awaitRepoResponse(vehicleId: Int): TimelineRepoResponse {
        val pagedResponse = getTimelineItemsForVehicleId(vehicleId).await<ApiResponse.Unpaged<TimelineItem>>()
        // An empty list becomes NoData, so storeIfSuccess stores nothing for it.
        return if (pagedResponse.data.isEmpty())
            TimelineRepoResponse.NoData
        else
            pagedResponse.data.toSuccessResponse()
    }

    private fun storeIfSuccess(response: TimelineRepoResponse, vehicleId: Int) {
        if (response is TimelineRepoResponse.Success && response.timelineItems.isNotEmpty()) {
            cache[vehicleId] = response.timelineItems
            persistenceService.setList(
                "timeline_items/$vehicleId",
                response.timelineItems,
                TimelineItem::class.java
            )
        }
    }

    private fun List<TimelineItem>.toSuccessResponse(): TimelineRepoResponse.Success {
        return TimelineRepoResponse.Success(this)
    }

}
