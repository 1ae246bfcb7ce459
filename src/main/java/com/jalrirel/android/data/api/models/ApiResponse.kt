package com.jalrirel.android.data.api.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The backend's response envelope. Paged and Unpaged are read by the hand-written
 * ApiResponse_PagedJsonAdapter and ApiResponse_UnpagedJsonAdapter, so codegen skips them.
 */
sealed class ApiResponse<T> {
    /**
     * Normal reads one value under "data" and has no status field.
     */
    @JsonClass(generateAdapter = true)
    data class Normal<T>(@Json(name = "data") val data: T) : ApiResponse<T>()

    /**
     * status, data and pagination are constructor parameters without defaults. Their reading is
     * done by the named adapter.
     */
    @JsonClass(generateAdapter = true, generator = "ApiResponse_PagedJsonAdapter")
    data class Paged<T>(val status: Status, val data: List<T>, val pagination: PaginationInfo) : ApiResponse<T>()

    @JsonClass(generateAdapter = true, generator = "ApiResponse_UnpagedJsonAdapter")
    data class Unpaged<T>(val status: Status, val data: List<T>) : ApiResponse<T>()

    enum class Status {
        @Json(name = "success") SUCCESS,
        @Json(name = "error") ERROR
    }
}
