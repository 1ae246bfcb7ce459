/*
 * Moshi model of one wiper replacement, with positions read from the JSON strings given. It
 * declares its own HealthColor enum, separate from models.HealthColor, so the two types cannot
 * stand in for each other.
 */
package com.jalrirel.android.wearitems.models

import com.jalrirel.android.wearitems.R
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate

@JsonClass(generateAdapter = true)
data class WiperReplacement(
    @Json(name = "vehicle_vin") val vehicleVin: String,
    @Json(name = "position") val position: Position,
    @Json(name = "reported_at") val reportedAt: Instant,
    @Json(name = "replaced_at") val replacedAt: LocalDate,
    @Json(name = "health_color") val healthColor: HealthColor
) {
    /**
     * displayNameRes is an R.string id, turned into text through a Context.
     */
    enum class Position(val displayNameRes: Int) {
        @Json(name = "front_driver_side") FRONT_DRIVER_SIDE(R.string.wiper_front_driver_side),
        @Json(name = "front_passenger_side") FRONT_PASSENGER_SIDE(R.string.wiper_front_passenger_side),
        @Json(name = "rear") REAR(R.string.wiper_rear)
    }

    /**
     * Unlike the shared HealthColor, these constants carry no numeric value to compare.
     */
    enum class HealthColor {
        @Json(name = "green") GREEN,
        @Json(name = "yellow") YELLOW,
        @Json(name = "red") RED
    }
}
