package com.jalrirel.android.findmechanic.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

/** A time a shop can take the car. */
@JsonClass(generateAdapter = true)
data class ScheduleSlot(
    @Json(name = "id") val id: String,
    @Json(name = "start_time") val startTime: LocalTime,
    @Json(name = "date") val date: LocalDate
)
