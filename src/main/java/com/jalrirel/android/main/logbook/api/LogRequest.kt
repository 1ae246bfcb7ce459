/*
 * Request body that wraps a log under a JSON key named log.
 */
package com.jalrirel.android.main.logbook.api

import com.jalrirel.android.main.logbook.models.Log
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogRequest(@Json(name = "log") val log: Log)
