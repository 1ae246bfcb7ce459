package com.jalrirel.android.data.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.ToJson

object HexColorAdapter {

    @ToJson
    fun toJson(@HexColor color: Int) =
        if ((0xFF shl 24) and color ushr 24 == 0xFF) {
            String.format("#%06X", 0xFFFFFF and color)
        } else {
            String.format("#%08X", color)
        }

    @FromJson
    @HexColor
    fun fromJson(json: String): Int {
        return try {
            val hex = json.removePrefix("#").toUpperCase()
            // 8 hex digits may not fit a signed Int, so parse wider and keep the low 32 bits.
            val color = if (hex.length == 8) hex.toLong(16).toInt() else hex.toInt(16)
            // If the users does not give us an alpha value,
            // the default seems to be an invisible color,
            // but the user usually means a solid one.
            if (hex.length == 6) color or 0xFF000000.toInt() else color
        } catch (e: NumberFormatException) {
            // Empty or non-hex strings end up here as a JsonDataException.
            throw JsonDataException("Invalid color string $json", e)
        }
    }
}
