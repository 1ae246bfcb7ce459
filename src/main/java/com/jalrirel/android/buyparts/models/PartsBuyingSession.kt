/*
 * Moshi-mapped model of a parts buying session read from JSON: user and device identifiers, a
 * lifecycle state, an optional checkout URL and the searches made within the session.
 */
package com.jalrirel.android.buyparts.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import okhttp3.HttpUrl

@JsonClass(generateAdapter = true)
data class PartsBuyingSession(
    @Json(name = "id") val id: Int,
    @Json(name = "user_id") val userId: Int,
    @Json(name = "device_unique_id") val deviceUniqueId: String,
    @Json(name = "state") val state: State,
    @Json(name = "checkout_url") val checkoutUrl: HttpUrl?,
    @Json(name = "searches") val searches: List<PartsBuyingSearch>
) {
    enum class State {
        @Json(name = "open") OPEN,
        @Json(name = "checked_out") CHECKED_OUT,
        @Json(name = "abandoned") ABANDONED
    }
}
