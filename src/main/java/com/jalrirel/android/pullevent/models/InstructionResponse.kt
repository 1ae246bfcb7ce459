package com.jalrirel.android.pullevent.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One instruction sent to the vehicle and the frames that answered it, as hex text.
 */
@JsonClass(generateAdapter = true)
data class InstructionResponse(
    @Json(name = "request") val request: String,
    @Json(name = "responses") val responses: List<String>
)
