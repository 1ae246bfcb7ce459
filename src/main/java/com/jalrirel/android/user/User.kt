/*
 * The user as the backend sends it. Only id and email are required, and diyLevel falls back to
 * null when the JSON omits it.
 */
package com.jalrirel.android.user

import com.jalrirel.android.diylevel.models.DiyLevel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class User(
    @Json(name = "id") val id: Int,
    @Json(name = "name") val name: String?,
    @Json(name = "email") val email: String,
    @Json(name = "authentication_token") val authenticationToken: String?,
    @Json(name = "phone_number") val phoneNumber: String?,
    @Json(name = "universal_uuid") val universalUuid: String?,
    @Json(name = "diy_level") val diyLevel: DiyLevel? = null
)
