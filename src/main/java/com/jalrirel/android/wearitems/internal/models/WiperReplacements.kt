/*
 * Moshi wrapper for the wiper reply; because the list is non-null, a missing or null replacements
 * field fails parsing.
 */
package com.jalrirel.android.wearitems.internal.models

import com.jalrirel.android.wearitems.models.WiperReplacement
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class WiperReplacements(@Json(name = "replacements") val replacements: List<WiperReplacement>)
