/*
 * Moshi-generated model of an API error body, with type decoded into ApiException.Type; meta is
 * the only field that may be null.
 */
package com.jalrirel.android.data.api.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiError(
    @Json(name = "id") val id: String,
    @Json(name = "message") val message: String,
    @Json(name = "type") val type: ApiException.Type,
    @Json(name = "path") val path: String,
    @Json(name = "method") val method: String,
    @Json(name = "meta") val meta: Map<String, Any>?
)
