/*
 * Holds the body sent to report a battery replacement; Moshi's generated adapter maps each
 * property to its snake_case JSON key.
 */
package com.jalrirel.android.wearitems.apirequest

import com.jalrirel.android.data.adapters.generic.Wrapped

import org.threeten.bp.Instant
import org.threeten.bp.LocalDate

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * reportedAt is an exact instant, while replacedAt is only a calendar date with no time or zone.
 */
@JsonClass(generateAdapter = true)
@Wrapped(name = "battery_replacement")
data class BatteryReplacementRequest(
    @Json(name = "user_id") val userId: Int,
    @Json(name = "vehicle_vin") val vehicleVin: String,
    @Json(name = "device_unique_id") val deviceUniqueId: String,
    @Json(name = "reported_at") val reportedAt: Instant,
    @Json(name = "replaced_at") val replacedAt: LocalDate
)
