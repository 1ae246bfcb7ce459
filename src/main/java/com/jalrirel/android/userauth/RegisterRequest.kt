/*
 * Registration body nested under a "user" key; phoneNumber may be null.
 */
package com.jalrirel.android.userauth

import com.jalrirel.android.data.adapters.generic.Wrapped
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Wrapped(name = "user")
@JsonClass(generateAdapter = true)
data class RegisterRequest(
    @Json(name = "name") val name: String,
    @Json(name = "email") val email: String,
    @Json(name = "phone_number") val phoneNumber: String?,
    @Json(name = "password") val password: String
)
