/*
 * JSON body, through a generated Moshi adapter, that adds a search query to a buy parts session.
 */
package com.jalrirel.android.buyparts.internal.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddSearchRequest(
    @Json(name = "session_id") val sessionId: Int,
    @Json(name = "query") val query: String
)
