/*
 * Describes the request sent to create a sensor; a Moshi-generated adapter writes each field under
 * its snake_case JSON key.
 */
package com.jalrirel.android.sensor.models

import com.jalrirel.android.data.adapters.generic.Wrapped
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant

/**
 * Moshi has no built-in Instant adapter, so the Moshi instance that serializes this class needs
 * one registered.
 */
@Wrapped(name = "sensor")
@JsonClass(generateAdapter = true)
data class CreateSensorRequest(
        @Json(name = "name") val name: String,
        @Json(name = "mac_address") val macAddress: String,
        @Json(name = "code") val code: String,
        @Json(name = "discovered_at") val discoveredAt: Instant,
        @Json(name = "user_id") val userId: Int,
        @Json(name = "device_unique_id") val deviceUniqueId: String

)
