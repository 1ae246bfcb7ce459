/*
 * Data class for the email and password request body, serialized by a Moshi-generated adapter and
 * marked with the Wrapped annotation named session.
 */
package com.jalrirel.android.userauth.api

import com.jalrirel.android.data.adapters.generic.Wrapped
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Wrapped(name = "session")
@JsonClass(generateAdapter = true)
data class StandardLoginRequest(
        @Json(name = "email") val email: String,
        @Json(name = "password") val password: String
)
