package com.jalrirel.android.mileage.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A distance counter the car reports over OBD-II ([pid] in mode 01, e.g. 0x31 distance since codes
 * cleared), in kilometres.
 */
@JsonClass(generateAdapter = true)
data class Gauge(
    @Json(name = "pid") val pid: Int,
    @Json(name = "value") val value: Int
)
