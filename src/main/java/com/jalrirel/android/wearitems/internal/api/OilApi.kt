/*
 * Retrofit endpoints for oil: posting a new replacement, whose reply payload may be null, and
 * reading a vehicle's oil health, whose replacement field may also be null.
 */
package com.jalrirel.android.wearitems.internal.api

import com.jalrirel.android.data.api.models.ApiResponse
import com.jalrirel.android.wearitems.apirequest.CreateOilReplacementRequest
import com.jalrirel.android.wearitems.internal.models.OilHealth
import com.jalrirel.android.wearitems.models.OilReplacement
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

internal interface OilApi {
    @POST("oil_replacements")
    fun createOilReplacement(@Body request: CreateOilReplacementRequest): Single<ApiResponse.Normal<OilReplacement?>>

    /**
     * The VIN is placed into the path, so the value passed must be the vehicle's VIN string.
     */
    @GET("vehicles/{vin}/oil_health")
    fun getOilHealth(@Path("vin") vin: String): Single<ApiResponse.Normal<OilHealth>>
}
