/*
 * Request body with the level under "diy_level" in the enum's Json names, annotated for wrapping
 * under "user".
 */
package com.jalrirel.android.diylevel.api.request

import com.jalrirel.android.data.adapters.generic.Wrapped
import com.jalrirel.android.diylevel.models.DiyLevel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Wrapped(name = "user")
@JsonClass(generateAdapter = true)
data class UpdateDiyLevelRequest(@Json(name = "diy_level") val diyLevel: DiyLevel)
