/*
 * Moshi model of the oil health reply; replacement is null when the JSON has no value for it.
 */
package com.jalrirel.android.wearitems.internal.models

import com.jalrirel.android.wearitems.models.OilReplacement
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class OilHealth(@Json(name = "replacement") val replacement: OilReplacement?)
