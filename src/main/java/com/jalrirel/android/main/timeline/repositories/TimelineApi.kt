/*
 * Retrofit endpoint that fetches a vehicle's whole timeline by its numeric vehicle id, as one
 * unpaged response.
 */
package com.jalrirel.android.main.timeline.repositories

import com.jalrirel.android.data.api.models.ApiResponse
import com.jalrirel.android.main.timeline.models.TimelineItem
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

interface TimelineApi {
    @GET("vehicles/{vehicle_id}/timeline_items")
    fun getTimelineItemsForVehicleId(@Path("vehicle_id") vehicleId: Int): Single<ApiResponse.Unpaged<TimelineItem>>
}
