/*
 * Moshi adapter that turns @Base64String-qualified ByteStrings, and string-keyed maps of them,
 * into URL-safe Base64 text and back. The map methods convert each value through the single-value
 * methods and keep the keys as they are.
 */
package com.jalrirel.android.data.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.ToJson
import okio.ByteString
import okio.ByteString.Companion.decodeBase64

object Base64ByteStringAdapter {

    @ToJson
    fun base64ByteStringToJson(@Base64String byteString: ByteString) = byteString.base64Url()

    @FromJson
    @Base64String
    fun base64ByteStringFromJson(json: String) =
        json.decodeBase64() ?: throw JsonDataException("invalid base64")

    @ToJson
    fun base64ByteStringMapToJson(@Base64String byteStrings: Map<String, @JvmSuppressWildcards ByteString>) =
        byteStrings.mapValues { base64ByteStringToJson(it.value) }

    @FromJson
    @Base64String
    fun base64ByteStringMapFromJson(json: Map<String, String>) =
        json.mapValues { base64ByteStringFromJson(it.value) }
}
