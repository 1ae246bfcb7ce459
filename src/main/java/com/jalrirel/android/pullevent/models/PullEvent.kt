package com.jalrirel.android.pullevent.models

import com.jalrirel.android.emissionsprecheck.EmissionsResult
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant

/**
 * One scan of a vehicle as the backend stored it, with the issues found from its codes.
 */
@JsonClass(generateAdapter = true)
data class PullEvent(
    @Json(name = "id") val id: Int,
    @Json(name = "pull_time") val pullTime: Instant,
    @Json(name = "vehicle_vin") val vehicleVin: String,
    @Json(name = "sensor_id") val sensorId: Int,
    @Json(name = "background") val isBackground: Boolean,
    @Json(name = "issues") val issues: List<Issue>,
    @Json(name = "secondary_air_status") val secondaryAirStatus: SecondaryAirState?,
    @Json(name = "loop_status") val loopStatus: OpenLoopState?,
    @Json(name = "emission_test_results") val emissionsTestResults: List<EmissionsResult>?
) {
    /** The worst of its issues' severities; 0 without issues. */
    val severity: Int
        get() = issues.maxOfOrNull { it.severity } ?: 0
}
