package com.jalrirel.android.pullevent.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A likely cause of an issue.
 */
@JsonClass(generateAdapter = true)
data class Cause(@Json(name = "title") val title: String)
