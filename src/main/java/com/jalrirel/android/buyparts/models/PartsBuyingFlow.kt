package com.jalrirel.android.buyparts.models

import com.squareup.moshi.Json

/** Where the buy parts flow was started from. */
enum class PartsBuyingFlow {
    @Json(name = "maintenance") MAINTENANCE,
    @Json(name = "issue") ISSUE
}
