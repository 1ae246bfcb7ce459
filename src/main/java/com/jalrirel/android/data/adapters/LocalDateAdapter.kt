/*
 * Converts JSON strings to threeten LocalDate and back for Moshi. One formatter, ISO_LOCAL_DATE by
 * default, serves both directions, so a date that is written parses back the same.
 */
package com.jalrirel.android.data.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.ToJson
import org.threeten.bp.DateTimeException
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

class LocalDateAdapter(private val dateTimeFormatter: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE) {
    @FromJson
    fun fromJson(json: String): LocalDate {
        return try {
            LocalDate.parse(json, dateTimeFormatter)
        } catch (e: DateTimeException) {
            // A parse failure becomes JsonDataException, Moshi's error for bad data, and keeps the
            // original cause.
            throw JsonDataException("malformed date: $json", e)
        }
    }

    @ToJson
    fun toJson(localDate: LocalDate): String {
        val sb = StringBuilder(32)
        dateTimeFormatter.formatTo(localDate, sb)
        return sb.toString()
    }
}
