package com.jalrirel.android.identifix.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** A fix confirmed by repair shops for an issue, with what it costs when known. */
@JsonClass(generateAdapter = true)
data class Identifix(
    @Json(name = "name") val name: String,
    @Json(name = "cost_estimate") val costEstimate: CostEstimate?
)
