/*
 * Moshi model of one tread reading that keeps the tire position as the raw API integer and turns
 * it into Position by ordinal. The nested Health is optional, and its colour may be null even when
 * it is present.
 */
package com.jalrirel.android.wearitems.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant

@JsonClass(generateAdapter = true)
data class TireTread(
    @Json(name = "vehicle_vin") val vehicleVin: String,
    @Json(name = "tire_position") val tirePositionValue: Int,
    @Json(name = "measured_at") val measuredAt: Instant,
    @Json(name = "value") val value: Double,
    @Json(name = "health_color") val healthColor: HealthColor,
    @Json(name = "health") val health: Health?
) {
    /**
     * Indexes values(), so 2 gives REAR_DRIVER, and any number outside 0 to 3 throws
     * ArrayIndexOutOfBoundsException.
     */
    val position: Position
        get() = Position.values()[tirePositionValue]

    @JsonClass(generateAdapter = true)
    data class Health(
        @Json(name = "percent") val percent: Int,
        @Json(name = "color") val color: HealthColor?
    )

    /** In the order of the API's tire position numbers. */
    enum class Position {
        FRONT_DRIVER, FRONT_PASSENGER, REAR_DRIVER, REAR_PASSENGER;

        /**
         * This is the inverse of position; reordering the constants changes both mappings and
         * breaks agreement with the API numbers.
         */
        fun toTirePositionInt(): Int = ordinal
    }
}
