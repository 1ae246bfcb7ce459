package com.jalrirel.android.wearitems.models

import com.squareup.moshi.Json

/** A wear item's health; the lower the value, the worse. */
enum class HealthColor(val value: Int) {
    /**
     * Rank by value, not ordinal: the declaration order runs from best to worst, the opposite of
     * the values.
     */
    @Json(name = "green") GREEN(2),
    @Json(name = "yellow") YELLOW(1),
    @Json(name = "red") RED(0)
}
