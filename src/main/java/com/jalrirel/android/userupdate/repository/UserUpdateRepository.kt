/*
 * Contract for password reset and profile updates. The password outcomes are sealed classes the
 * caller matches case by case, while profile updates use the shared Response wrapper.
 */
package com.jalrirel.android.userupdate.repository

import com.jalrirel.android.framework.repository.Response
import com.jalrirel.android.user.User
import com.jalrirel.android.userupdate.api.UpdateUserRequest

interface UserUpdateRepository {
    suspend fun requestResetPassword(email: String): RequestResetPasswordResponse

    /**
     * The token may be null; the default implementation passes it on unchanged.
     */
    suspend fun resetPassword(newPassword: String, resetPasswordToken: String?): ResetPasswordResponse

    suspend fun updateUser(userId: Int, request: UpdateUserRequest): Response<User>

    sealed class RequestResetPasswordResponse {
        object Success : RequestResetPasswordResponse()
        object EmailNotFound : RequestResetPasswordResponse()
        // Carries the exception that caused the network failure.
        class NetworkIssue(val exception: Exception) : RequestResetPasswordResponse()
    }

    sealed class ResetPasswordResponse {
        class Changed(val user: User) : ResetPasswordResponse()
        object PasswordWeakOrInvalid : ResetPasswordResponse()
        /**
         * The default implementation also returns this when the backend says the token is not
         * authenticated.
         */
        object TokenExpired : ResetPasswordResponse()
        class NetworkIssue(val exception: Exception) : ResetPasswordResponse()
    }
}
