/*
 * Moshi model of a battery replacement; BatteryCache orders these by reportedAt, the Instant, not
 * by replacedAt, the LocalDate.
 */
package com.jalrirel.android.wearitems.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate

@JsonClass(generateAdapter = true)
data class BatteryReplacement(
    @Json(name = "vehicle_vin") val vehicleVin: String,
    @Json(name = "reported_at") val reportedAt: Instant,
    @Json(name = "replaced_at") val replacedAt: LocalDate,
    @Json(name = "health_color") val healthColor: HealthColor
)
