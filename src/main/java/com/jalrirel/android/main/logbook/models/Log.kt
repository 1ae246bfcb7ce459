package com.jalrirel.android.main.logbook.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant

/**
 * A service the user logged for a vehicle. [id] is null until the backend stores it; [serviceType]
 * is the English name of its [com.jalrirel.android.main.logbook.ui.ServiceTypeItem], as stored.
 */
@JsonClass(generateAdapter = true)
data class Log(
    @Json(name = "id") val id: Int?,
    @Json(name = "vehicle_vin") val vehicleVin: String,
    @Json(name = "occurred_at") val occurredAt: Instant,
    @Json(name = "service_type") val serviceType: String?
)
