/*
 * Moshi-parsed buy parts search: its numeric id and its query text.
 */
package com.jalrirel.android.buyparts.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PartsBuyingSearch(
    @Json(name = "id") val id: Int,
    @Json(name = "query") val query: String
)
