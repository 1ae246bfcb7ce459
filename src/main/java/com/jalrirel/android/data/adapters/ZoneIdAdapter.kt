/*
 * Reads a zone ID string with ZoneId.of and writes back its id. Unknown or malformed IDs become
 * JsonDataException, keeping the cause.
 */
package com.jalrirel.android.data.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.ToJson
import org.threeten.bp.DateTimeException
import org.threeten.bp.ZoneId

object ZoneIdAdapter {
    @FromJson
    fun fromJson(json: String): ZoneId {
        return try {
            ZoneId.of(json)
        } catch (e: DateTimeException) {
            throw JsonDataException("invalid zone id: $json", e)
        }
    }

    @ToJson
    fun toJson(zoneId: ZoneId): String {
        return zoneId.id
    }
}
