package com.jalrirel.android.mileage.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant

/**
 * A vehicle's mileage at [timestamp], entered by the user or worked out from the car's gauges,
 * with the gauges read alongside it.
 */
@JsonClass(generateAdapter = true)
data class Mileage(
    @Json(name = "id") val id: Int,
    @Json(name = "value") val value: Int,
    @Json(name = "vehicle_vin") val vehicleVin: String,
    @Json(name = "source") val source: Source,
    @Json(name = "indicators") val gauges: List<Gauge>?,
    @Json(name = "predicted_current_mileage") val predictedCurrentMileage: Int?,
    @Json(name = "timestamp") val timestamp: Instant
) {
    /**
     * The JSON names are "user" and "indicators". An unknown value fails parsing, because Moshi's
     * enum adapter rejects unknown names.
     */
    enum class Source {
        @Json(name = "user") USER,
        @Json(name = "indicators") GAUGES
    }
}
