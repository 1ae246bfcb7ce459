package com.jalrirel.android.sensor.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A sensor registered to a user's device; [code] authenticates it, [macAddress] finds it in range.
 */
@JsonClass(generateAdapter = true)
data class Sensor(
    @Json(name = "id") val id: Int,
    @Json(name = "name") val name: String?,
    @Json(name = "mac_address") val macAddress: String,
    @Json(name = "code") val code: String,
    @Json(name = "user_id") val userId: Int,
    @Json(name = "device_unique_id") val deviceUniqueId: String
)
