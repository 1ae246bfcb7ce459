/*
 * Retrofit declarations for the vehicle endpoints. Each call returns an RxJava Single of the
 * backend's wrapped response, so it runs when subscribed.
 */
package com.jalrirel.android.shared.api

import com.jalrirel.android.data.api.models.ApiResponse
import com.jalrirel.android.shared.models.Vehicle
import com.jalrirel.android.shared.models.VinDetails
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface VehicleApi {
    @POST("vehicles")
    fun createVehicle(@Body request: CreateVehicleRequest): Single<ApiResponse.Normal<Vehicle>>

    @DELETE("vehicles/{id}")
    fun deleteVehicle(@Path("id") vehicleId: Int): Single<ApiResponse.Normal<Vehicle>>

    /**
     * Paged response, unlike the others, even though FetchesVehicles exposes a plain List.
     */
    @GET("users/{id}/vehicles")
    fun getVehiclesForUser(@Path("id") userId: Int): Single<ApiResponse.Paged<Vehicle>>

    /**
     * Addressed by VIN, not vehicle id; the payload is the sealed VinDetails.
     */
    @GET("vin_details/{vin}")
    fun getVinDetails(@Path("vin") vin: String): Single<ApiResponse.Normal<VinDetails>>

    /**
     * The vehicle is addressed by id; the body is the UpdateVinDetailsRequest variant of its
     * catalogue.
     */
    @PUT("vehicles/{id}/vin_details")
    fun setVinDetails(@Path("id") vehicleId: Int, @Body request: UpdateVinDetailsRequest): Single<ApiResponse.Normal<Vehicle>>
}
