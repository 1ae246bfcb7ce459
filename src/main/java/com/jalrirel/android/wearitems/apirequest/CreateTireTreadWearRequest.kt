/*
 * Holds the JSON body for reporting one tire tread wear measurement. Moshi's generated adapter
 * writes each property under its @Json key, and @Wrapped tags the type with the name
 * tire_tread_wear.
 */
package com.jalrirel.android.wearitems.apirequest

import com.jalrirel.android.data.adapters.generic.Wrapped
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant

/**
 * Unlike the oil replacement body, this one carries mileage as a mileageId reference rather than
 * as readings, with value as a Double and tirePosition as a plain integer.
 */
@Wrapped(name = "tire_tread_wear")
@JsonClass(generateAdapter = true)
data class CreateTireTreadWearRequest(
    @Json(name = "user_id")
    val userId: Int,
    @Json(name = "mileage_id")
    val mileageId: Int,
    @Json(name = "vehicle_vin")
    val vin: String,
    @Json(name = "device_unique_id")
    val deviceUniqueId: String,
    @Json(name = "value")
    val value: Double,
    @Json(name = "measured_at")
    val measuredAt: Instant,
    @Json(name = "tire_position")
    val tirePosition: Int
)
