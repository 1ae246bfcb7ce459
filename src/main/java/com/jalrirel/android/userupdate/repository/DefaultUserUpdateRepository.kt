/*
 * Each method awaits an Rx call from UserUpdateApi inside a coroutine and turns its outcome into a
 * result. A NetworkException becomes a network-issue result. An ApiException is matched by its
 * error type.
 */
package com.jalrirel.android.userupdate.repository

import com.jalrirel.android.data.api.NetworkException
import com.jalrirel.android.data.api.models.ApiException
import com.jalrirel.android.data.api.models.ApiException.Type
import com.jalrirel.android.framework.repository.Response
import com.jalrirel.android.framework.repository.Source
import com.jalrirel.android.user.User
import com.jalrirel.android.userupdate.api.UpdateUserRequest
import com.jalrirel.android.userupdate.api.RequestResetPasswordRequest
import com.jalrirel.android.userupdate.api.ResetPasswordRequest
import com.jalrirel.android.userupdate.api.UserUpdateApi
import com.jalrirel.android.userupdate.repository.UserUpdateRepository.RequestResetPasswordResponse
import com.jalrirel.android.userupdate.repository.UserUpdateRepository.ResetPasswordResponse
import kotlinx.coroutines.rx2.await

/**
 * Turns the backend's answers to the password calls into typed responses; an API error of a type
 * not handled here propagates to the caller.
 */
class DefaultUserUpdateRepository(private val api: UserUpdateApi) : UserUpdateRepository {

    override suspend fun requestResetPassword(email: String): RequestResetPasswordResponse = try {
        // await suspends until the Completable finishes; it carries no body, so completing without
        // an exception is all Success needs.
        api.requestResetPassword(RequestResetPasswordRequest(email)).await()
        RequestResetPasswordResponse.Success
    } catch (e: NetworkException) {
        RequestResetPasswordResponse.NetworkIssue(e)
    } catch (e: ApiException) {
        // Only NOT_FOUND is turned into a result, EmailNotFound; every other API error type is
        // rethrown unchanged.
        when (e.error.type) {
            Type.NOT_FOUND -> RequestResetPasswordResponse.EmailNotFound
            else -> throw e
        }
    }

    override suspend fun resetPassword(newPassword: String, resetPasswordToken: String?): ResetPasswordResponse = try {
        // The token may be null and goes into the request as given; the user inside the response's
        // data becomes the Changed result.
        ResetPasswordResponse.Changed(api.resetPassword(ResetPasswordRequest(newPassword, resetPasswordToken)).await().data)
    } catch (e: NetworkException) {
        ResetPasswordResponse.NetworkIssue(e)
    } catch (e: ApiException) {
        when (e.error.type) {
            // A BAD_FORMAT error is reported as PasswordWeakOrInvalid, so the caller can ask for
            // another password rather than another token.
            Type.BAD_FORMAT -> ResetPasswordResponse.PasswordWeakOrInvalid
            // A token the backend never issued, already used or expired is not authenticated.
            Type.NOT_AUTHENTICATED -> ResetPasswordResponse.TokenExpired
            else -> throw e
        }
    }

    override suspend fun updateUser(userId: Int, request: UpdateUserRequest): Response<User> = try {
        // Unlike the password calls, updateUser rethrows no API error by type: both
        // NetworkException and ApiException become Response.Error, and a success is tagged
        // Source.API.
        Response.Success(api.updateUser(userId, request).await().data, Source.API)
    } catch (e: NetworkException) {
        Response.Error(e)
    } catch (e: ApiException) {
        Response.Error(e)
    }
}
