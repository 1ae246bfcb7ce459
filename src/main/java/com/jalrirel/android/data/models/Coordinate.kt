/*
 * A lat/lng pair, read from and written to the JSON keys "lat" and "lng".
 */
package com.jalrirel.android.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Coordinate(
    @Json(name = "lat") val lat: Double,
    @Json(name = "lng") val lng: Double
)
