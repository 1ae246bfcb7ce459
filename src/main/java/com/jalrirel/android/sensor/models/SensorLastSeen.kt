/*
 * Records, as decoded from the backend's JSON, when one sensor was last seen in one vehicle.
 */
package com.jalrirel.android.sensor.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant

/**
 * When a sensor was last seen in a vehicle.
 */
@JsonClass(generateAdapter = true)
data class SensorLastSeen(
    @Json(name = "sensor_id") val sensorId: Int,
    @Json(name = "vehicle_vin") val vin: String,
    @Json(name = "last_seen_at") val lastSeenAt: Instant
) {
    /**
     * Compares sensor id and VIN only and ignores the time, so two records of the same pairing
     * match.
     */
    fun isSameComboAs(other: SensorLastSeen) = sensorId == other.sensorId && vin == other.vin
}
