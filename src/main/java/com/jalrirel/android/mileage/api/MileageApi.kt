/*
 * Retrofit endpoints for reading a vehicle's mileages and posting a new one.
 */
package com.jalrirel.android.mileage.api

import com.jalrirel.android.data.api.models.ApiResponse
import com.jalrirel.android.mileage.models.Mileage
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface MileageApi {
    /**
     * The vin fills the path segment, and the reply is a page of mileages.
     */
    @GET("vehicles/{vin}/mileages")
    fun getLatestMileageForVehicle(@Path("vin") vin: String): Single<ApiResponse.Paged<Mileage>>

    @POST("mileages")
    fun createMileage(@Body request: CreateMileageRequest): Single<ApiResponse.Normal<Mileage>>
}
