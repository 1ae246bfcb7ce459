/*
 * Retrofit endpoints for wipers: the GET returns a WiperReplacements wrapper whose replacements
 * list holds the records, and the POST saves one replacement with a nullable payload in the reply.
 */
package com.jalrirel.android.wearitems.internal.api

import com.jalrirel.android.data.api.models.ApiResponse
import com.jalrirel.android.wearitems.apirequest.CreateWiperReplacementRequest
import com.jalrirel.android.wearitems.internal.models.WiperReplacements
import com.jalrirel.android.wearitems.models.WiperReplacement
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

internal interface WiperApi {
    @POST("wiper_replacements")
    fun createWiperReplacement(@Body request: CreateWiperReplacementRequest): Single<ApiResponse.Normal<WiperReplacement?>>

    /**
     * The path is wiper_health, but the response is read only as a list of replacements.
     */
    @GET("vehicles/{vin}/wiper_health")
    fun getWiperReplacements(@Path("vin") vin: String): Single<ApiResponse.Normal<WiperReplacements>>
}
