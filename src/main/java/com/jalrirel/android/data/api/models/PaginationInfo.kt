/*
 * The page position from a paged response; the total may be null, and the JSON keys are
 * snake_case.
 */
package com.jalrirel.android.data.api.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaginationInfo(
    @Json(name = "current_page") val currentPage: Int,
    @Json(name = "total_pages") val totalPages: Int?
)
