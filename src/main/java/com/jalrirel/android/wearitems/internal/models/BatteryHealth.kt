/*
 * Moshi model of the battery health reply, holding the latest replacement and resting voltage,
 * either of which may be null.
 */
package com.jalrirel.android.wearitems.internal.models

import com.jalrirel.android.wearitems.models.BatteryReplacement
import com.jalrirel.android.wearitems.models.BatteryRestingVoltage
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class BatteryHealth(
    @Json(name = "replacement") val replacement: BatteryReplacement?,
    @Json(name = "resting_voltage") val restingVoltage: BatteryRestingVoltage?
)
