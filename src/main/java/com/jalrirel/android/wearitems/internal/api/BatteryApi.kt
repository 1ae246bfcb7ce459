/*
 * Retrofit endpoints for battery data, returned as RxJava Singles: one GET reads a vehicle's
 * replacement and resting voltage together, and two POSTs save a new record of either kind.
 */
package com.jalrirel.android.wearitems.internal.api

import com.jalrirel.android.data.api.models.ApiResponse
import com.jalrirel.android.wearitems.apirequest.BatteryReplacementRequest
import com.jalrirel.android.wearitems.apirequest.BatteryRestingVoltageRequest
import com.jalrirel.android.wearitems.internal.models.BatteryHealth
import com.jalrirel.android.wearitems.models.BatteryReplacement
import com.jalrirel.android.wearitems.models.BatteryRestingVoltage
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

internal interface BatteryApi {
    /**
     * Both parts of BatteryHealth are nullable, so one call can succeed with either or both
     * missing.
     */
    @GET("vehicles/{vin}/battery_health")
    fun getBatteryHealth(@Path("vin") vin: String): Single<ApiResponse.Normal<BatteryHealth>>

    /**
     * The payload type is nullable, so a successful reply can carry no replacement.
     */
    @POST("battery_replacements")
    fun updateBatteryReplacement(@Body request: BatteryReplacementRequest): Single<ApiResponse.Normal<BatteryReplacement?>>

    /**
     * The payload type is nullable here as well, so callers must handle an empty reply.
     */
    @POST("battery_resting_voltages")
    fun updateBatteryRestingVoltage(@Body request: BatteryRestingVoltageRequest): Single<ApiResponse.Normal<BatteryRestingVoltage?>>
}
