/*
 * Moshi model of one resting-voltage reading; BatteryCache picks the newest by measuredAt, and the
 * battery view shows the voltage to one decimal.
 */
package com.jalrirel.android.wearitems.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant

@JsonClass(generateAdapter = true)
data class BatteryRestingVoltage(
    @Json(name = "vehicle_vin") val vehicleVin: String,
    @Json(name = "measured_at") val measuredAt: Instant,
    @Json(name = "voltage") val voltage: Double,
    @Json(name = "health_color") val healthColor: HealthColor
)
