/*
 * Moshi adapter that writes a Meta as a plain map of its data and rebuilds a Meta from a JSON
 * object.
 */
package com.jalrirel.android.data.adapters

import com.jalrirel.android.events.app.Meta
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

object EventMetaAdapter {

    @ToJson
    fun toJson(meta: Meta): Map<String, Any?> = meta.data.toMap()

    @FromJson
    fun fromJson(json: Map<String, Any?>): Meta {
        val meta = Meta()
        for ((key, value) in json) {
            // Only null, String, Int, Long, Double and Boolean values are kept. Nested objects,
            // lists and any other type are skipped without an error. Null is written straight into
            // data instead of going through the typed setter.
            when (value) {
                null    -> meta.data[key] = null
                is String  -> meta[key] = value
                is Int     -> meta[key] = value
                is Long    -> meta[key] = value
                is Double  -> meta[key] = value
                is Boolean -> meta[key] = value
                else       -> continue
            }
        }
        return meta
    }
}
