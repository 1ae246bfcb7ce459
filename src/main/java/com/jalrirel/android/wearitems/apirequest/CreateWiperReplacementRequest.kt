/*
 * Request body for reporting a wiper replacement. Moshi generates its JSON adapter, and each
 * property is written under the snake_case key given in its @Json annotation.
 */
package com.jalrirel.android.wearitems.apirequest

import com.jalrirel.android.data.adapters.generic.Wrapped
import com.jalrirel.android.wearitems.models.WiperReplacement
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate

/**
 * The data module's Wrapped annotation is given the name wiper_replacement. reportedAt is an
 * Instant, an exact moment, while replacedAt is a LocalDate, a calendar day with no time or zone.
 */
@Wrapped(name = "wiper_replacement")
@JsonClass(generateAdapter = true)
data class CreateWiperReplacementRequest(
    @Json(name = "vehicle_vin")
    val vin: String,

    @Json(name = "user_id")
    val userId: Int,

    @Json(name = "device_unique_id")
    val deviceUniqueId: String,

    @Json(name = "reported_at")
    val reportedAt: Instant,

    @Json(name = "replaced_at")
    val replacedAt: LocalDate,

    @Json(name = "position")
    val position: WiperReplacement.Position
)
