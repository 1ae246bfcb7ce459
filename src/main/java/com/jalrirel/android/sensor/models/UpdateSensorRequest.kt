/*
 * The request body for changing a sensor's name; the name may be null.
 */
package com.jalrirel.android.sensor.models

import com.jalrirel.android.data.adapters.generic.Wrapped
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Tagged as wrapped under the name "sensor".
 */
@Wrapped(name = "sensor")
@JsonClass(generateAdapter = true)
data class UpdateSensorRequest(@Json(name = "name") val name: String?)
