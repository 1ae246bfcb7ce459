/*
 * Converts threat levels for Moshi between their integer JSON form and Dtc.ThreatLevel values, for
 * properties marked with the ThreatLevel qualifier.
 */
package com.jalrirel.android.pullevent.internal

import com.jalrirel.android.pullevent.models.Dtc
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonQualifier
import com.squareup.moshi.ToJson
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

internal object ThreatLevelAdapter {

    @Retention(AnnotationRetention.RUNTIME)
    @JsonQualifier
    annotation class ThreatLevel

    @FromJson
    @ThreatLevel
    fun fromJson(level: Int) =
            Dtc.ThreatLevel.values().firstOrNull { it.rawValue == level } ?: throw JsonDataException("Invalid threat level: $level")

    @ToJson
    fun toJson(@ThreatLevel level: Dtc.ThreatLevel) = level.rawValue

}
