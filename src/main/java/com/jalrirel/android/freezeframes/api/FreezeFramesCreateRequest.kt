/*
 * Request body carrying the frames as one JSON array named freeze_frames.
 */
package com.jalrirel.android.freezeframes.api

import com.jalrirel.android.freezeframes.models.FreezeFrame
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FreezeFramesCreateRequest(@Json(name = "freeze_frames") val frames: List<FreezeFrame>)
