/*
 * Converts JSON strings to threeten LocalTime and back for Moshi. One formatter, ISO_LOCAL_TIME by
 * default, serves both directions, so a time that is written parses back the same.
 */
package com.jalrirel.android.data.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.ToJson
import org.threeten.bp.DateTimeException
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter

class LocalTimeAdapter(private val dateTimeFormatter: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_TIME) {
    @FromJson
    fun fromJson(json: String): LocalTime {
        return try {
            LocalTime.parse(json, dateTimeFormatter)
        } catch (e: DateTimeException) {
            throw JsonDataException("malformed date: $json", e)
        }
    }

    @ToJson
    fun toJson(localTime: LocalTime): String {
        val sb = StringBuilder(32)
        // formatTo appends into the builder, and 32 is only its starting capacity, which grows if
        // a format needs more.
        dateTimeFormatter.formatTo(localTime, sb)
        return sb.toString()
    }
}
