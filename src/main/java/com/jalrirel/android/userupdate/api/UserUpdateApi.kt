package com.jalrirel.android.userupdate.api

import com.jalrirel.android.data.adapters.generic.Wrapped
import com.jalrirel.android.data.api.models.ApiResponse
import com.jalrirel.android.user.User
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The backend calls for password resets and profile changes. Failures arrive as errors of the
 * returned Rx types.
 */
interface UserUpdateApi {
    /** Has the backend mail a reset-password token to the account with this email. */
    @POST("passwords")
    fun requestResetPassword(@Body request: RequestResetPasswordRequest): Completable

    /** Sets a new password with a token the backend mailed. */
    @PUT("passwords")
    fun resetPassword(@Body request: ResetPasswordRequest): Single<ApiResponse.Normal<User>>

    /** Changes the fields of the account that are set in the request. */
    @PUT("users/{id}")
    fun updateUser(@Path("id") userId: Int, @Body request: UpdateUserRequest): Single<ApiResponse.Normal<User>>
}

/**
 * Every field defaults to null, so a request carries only the fields to change. Moshi leaves null
 * fields out unless serializeNulls is on.
 */
@Wrapped(name = "user")
@JsonClass(generateAdapter = true)
data class UpdateUserRequest(
        @Json(name = "name") val name: String? = null,
        @Json(name = "phone_number") val phoneNumber: String? = null
)

@Wrapped(name = "user")
@JsonClass(generateAdapter = true)
data class RequestResetPasswordRequest(@Json(name = "email") val email: String)

/**
 * The token may be null. Moshi then leaves it out of the body by default.
 */
@Wrapped(name = "user")
@JsonClass(generateAdapter = true)
data class ResetPasswordRequest(
        @Json(name = "password") val password: String,
        @Json(name = "reset_password_token") val resetPasswordToken: String?
)
