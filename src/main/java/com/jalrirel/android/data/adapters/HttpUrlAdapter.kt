/*
 * Moshi adapter that writes an OkHttp HttpUrl as its string form and parses it back, raising
 * JsonDataException for unparseable text.
 */
package com.jalrirel.android.data.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.ToJson
import okhttp3.HttpUrl

object HttpUrlAdapter {
    @ToJson
    fun toJson(url: HttpUrl) = url.toString()

    @FromJson
    fun fromJson(json: String) = HttpUrl.parse(json) ?: throw JsonDataException("Invalid URL: $json")
}
