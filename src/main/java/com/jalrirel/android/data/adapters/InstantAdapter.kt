/*
 * Moshi adapter that converts threetenbp Instants to and from text with an injectable formatter,
 * which defaults to ISO_INSTANT.
 */
package com.jalrirel.android.data.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.ToJson
import org.threeten.bp.DateTimeException
import org.threeten.bp.Instant
import org.threeten.bp.format.DateTimeFormatter

class InstantAdapter(
    val dateTimeFormatter: DateTimeFormatter = DateTimeFormatter.ISO_INSTANT
) {
    @ToJson
    fun toJson(instant: Instant) = dateTimeFormatter.format(instant)

    @FromJson
    fun fromJson(json: String) = try {
        // Both a parse failure and parsed fields that don't define an instant raise
        // DateTimeException, which is rethrown as JsonDataException with the cause kept.
        Instant.from(dateTimeFormatter.parse(json))
    } catch (e: DateTimeException) {
        throw JsonDataException("malformed date: $json", e)
    }
}
