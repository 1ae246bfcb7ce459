/*
 * Moshi adapter that reads a comma-joined JSON string into a list and writes a list back, for
 * values marked CsvString.
 */
package com.jalrirel.android.data.adapters.generic

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

object CsvStringAdapter {
    @CsvString
    @FromJson
    fun fromJson(jsonString: String): List<String> {
        // An empty string gives a one-element list holding an empty string, not an empty list.
        return jsonString.split(",")
    }

    @ToJson
    fun toJson(@CsvString csv: List<String>): String {
        return csv.joinToString(separator = ",")
    }
}
