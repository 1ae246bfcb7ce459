package com.jalrirel.android.freezeframes.models

import com.jalrirel.android.data.adapters.HexString
import com.jalrirel.android.data.api.models.ApiPagable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import okio.ByteString

/**
 * One PID's data bytes that a module froze when it set the trouble code at [dtcIndex], and the
 * value the backend reads from them. [id] and [measurement] are null until the backend stores it;
 * [pullEventId] is null for a background scan's frames, which belong to no pull yet.
 */
@JsonClass(generateAdapter = true)
data class FreezeFrame(
    @Json(name = "id") override val id: Int?,
    @Json(name = "pull_event_id") val pullEventId: Int?,
    @Json(name = "dtc_index") val dtcIndex: Int,
    @Json(name = "address") @HexString val address: ByteString,
    @Json(name = "pid") val pid: Int,
    @Json(name = "data") @HexString val data: ByteString,
    @Json(name = "measurement") val measurement: Measurement?
) : ApiPagable<Int?> {

    /** A named value, written out in each unit system. */
    @JsonClass(generateAdapter = true)
    data class Measurement(
        @Json(name = "name") val name: String,
        @Json(name = "formats") val formats: Map<Format.Type, Any>
    )

    /**
     * Holds the unit systems used as keys of Measurement.formats.
     */
    object Format {
        /**
         * A format map carries at most one value per unit system.
         */
        enum class Type {
            /**
             * Serialized in lower case, as "metric" or "imperial".
             */
            @Json(name = "metric") METRIC,
            @Json(name = "imperial") IMPERIAL
        }
    }
}
