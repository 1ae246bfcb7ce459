package com.jalrirel.android.completevindetails.models

import com.squareup.moshi.Json

/**
 * The catalogue a vehicle's make, model and year ids come from.
 */
enum class Standard {
    @Json(name = "legacy") LEGACY,
    @Json(name = "aaia") AAIA
}
