/*
 * Retrofit endpoints for tire tread wear; unlike the other APIs, the list comes back as
 * ApiResponse.Unpaged and the create reply's payload is not nullable.
 */
package com.jalrirel.android.wearitems.internal.api

import com.jalrirel.android.data.api.models.ApiResponse
import com.jalrirel.android.wearitems.apirequest.CreateTireTreadWearRequest
import com.jalrirel.android.wearitems.models.TireTread
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

internal interface TireApi {
    @POST("tire_tread_wears")
    fun createTireTreadWear(@Body request: CreateTireTreadWearRequest): Single<ApiResponse.Normal<TireTread>>

    /**
     * The list can hold several readings per tire position, and latestByPosition reduces it to one
     * per tire.
     */
    @GET("vehicles/{vin}/tire_tread_wears")
    fun getTireTreadWears(@Path("vin") vin: String): Single<ApiResponse.Unpaged<TireTread>>
}
