/*
 * Moshi model of a recorded oil change, with two Int mileage fields and the shared HealthColor,
 * read from the snake_case JSON names given.
 */
package com.jalrirel.android.wearitems.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant

@JsonClass(generateAdapter = true)
data class OilReplacement(
    @Json(name = "vehicle_vin") val vehicleVin: String,
    @Json(name = "reported_at") val reportedAt: Instant,
    @Json(name = "mileage_interval") val mileageInterval: Int,
    @Json(name = "next_replacement_expected_miles") val nextReplacementExpectedMiles: Int,
    @Json(name = "health_color") val healthColor: HealthColor
)
