/*
 * Request body that BatteryApi posts to battery_resting_voltages; a generated Moshi adapter writes
 * it using the snake_case field names given.
 */
package com.jalrirel.android.wearitems.apirequest

import com.jalrirel.android.data.adapters.generic.Wrapped
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant

/**
 * timestamp is a threeten Instant, which Moshi has no built-in adapter for, so the Moshi instance
 * that serializes this needs one added.
 */
@Wrapped(name = "battery_resting_voltage")
@JsonClass(generateAdapter = true)
data class BatteryRestingVoltageRequest(
    @Json(name = "vehicle_vin")
    val vin: String,
    @Json(name = "user_id")
    val userId: Int,
    @Json(name = "device_unique_id")
    val deviceId: String,
    @Json(name = "measured_at")
    val timestamp: Instant,
    @Json(name = "voltage")
    val voltage: Double
)
