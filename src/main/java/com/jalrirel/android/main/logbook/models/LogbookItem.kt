package com.jalrirel.android.main.logbook.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant

/**
 * One entry of a vehicle's logbook: a logged service ([log]) or a pinned service.
 */
@JsonClass(generateAdapter = true)
data class LogbookItem(
    @Json(name = "id") val id: String,
    @Json(name = "vehicle_vin") val vehicleVin: String,
    @Json(name = "type") val type: String,
    @Json(name = "created_at") val createdAt: Instant,
    @Json(name = "log") val log: Log?,
    @Json(name = "pinned_service") val pinnedService: Any?
) {
    /**
     * Only the log type is named here; an item without a log shows its raw type string as title.
     */
    enum class Type(val value: String) {
        LOG("log")
    }
}
