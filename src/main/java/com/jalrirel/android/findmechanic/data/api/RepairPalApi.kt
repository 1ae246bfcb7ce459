/*
 * Retrofit calls to the backend's RepairPal routes: booking an appointment, listing a shop's time
 * slots for a VIN, and fetching one page of shops around a point.
 */
package com.jalrirel.android.findmechanic.data.api

import com.jalrirel.android.data.api.models.ApiResponse
import com.jalrirel.android.findmechanic.data.models.RepairPalShop
import com.jalrirel.android.findmechanic.data.models.ScheduleSlot
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface RepairPalApi {
    @POST("repair_pal/appointments")
    fun createRepairPalAppointment(@Body request: FindMechanicApiRequest.RepairPalAppointmentRequest): Completable

    /**
     * Slots come wrapped in a plain response; the shop id goes in the path, the VIN in the query.
     */
    @GET("repair_pal/shops/{shop_id}/time_slots")
    fun getRepairPalTimeSlots(@Path("shop_id") shopId: String, @Query("vin") vin: String)
            : Single<ApiResponse.Normal<List<ScheduleSlot>>>

    /**
     * Shops come back as a paged response; radius is in miles, and a null perPage leaves per_page
     * out of the query.
     */
    @GET("repair_pal/shops")
    fun getRepairPalShops(
        @Query("lat") lat: Double,
        @Query("lng") lng: Double,
        @Query("radius") radiusMiles: Int,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int?
    ): Single<ApiResponse.Paged<RepairPalShop>>
}
