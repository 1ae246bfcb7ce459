package com.jalrirel.android.data.api.models

import com.jalrirel.android.data.adapters.generic.FallbackEnumValue
import com.squareup.moshi.Json
import java.io.IOException

/**
 * An error the backend answered with; an IOException so that OkHttp delivers it to asynchronous calls.
 */
class ApiException(val error: ApiError) : IOException(error.message) {
    override val message: String
        get() = error.message

    /**
     * The Json names are the backend's strings. A string matching none of them is read as UNKNOWN.
     */
    enum class Type {
        @Json(name = "bad_format") BAD_FORMAT,
        @Json(name = "unprocessable") UNPROCESSABLE,
        @Json(name = "not_found") NOT_FOUND,
        @Json(name = "not_authenticated") NOT_AUTHENTICATED,
        @Json(name = "already_taken") ALREADY_TAKEN,
        @FallbackEnumValue @Json(name = "unknown") UNKNOWN
    }
}
