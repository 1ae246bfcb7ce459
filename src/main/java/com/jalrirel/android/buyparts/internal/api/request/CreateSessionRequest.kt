/*
 * JSON body, through a generated Moshi adapter, that opens a buy parts session for a user, device
 * and VIN in one flow; interval miles and cause id are nullable.
 */
package com.jalrirel.android.buyparts.internal.api.request

import com.jalrirel.android.buyparts.models.PartsBuyingFlow
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateSessionRequest(
    @Json(name = "user_id") val userId: Int,
    @Json(name = "device_unique_id") val deviceUniqueId: String,
    @Json(name = "vin") val vin: String,
    @Json(name = "flow") val flow: PartsBuyingFlow,
    @Json(name = "interval_miles") val intervalMiles: Int?,
    @Json(name = "cause_id") val causeId: Int?
)
