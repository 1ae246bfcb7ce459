package com.jalrirel.android.pullevent.models

import com.jalrirel.android.pullevent.internal.ThreatLevelAdapter
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A trouble code of a problem, with how much of a threat it is; the level is a number in JSON.
 */
@JsonClass(generateAdapter = true)
data class Dtc(
    @Json(name = "code") val code: String,
    @ThreatLevelAdapter.ThreatLevel @Json(name = "threat_level") val threatLevel: ThreatLevel
) {
    /**
     * rawValue is the number the JSON carries for each level, so changing one changes what stored
     * data reads as.
     */
    enum class ThreatLevel(val rawValue: Int) {
        LOW(1),
        MEDIUM(2),
        HIGH(3)
    }
}
