package com.jalrirel.android.userupdate.repository

import com.jalrirel.android.user.User

interface UserUpdateRepository {
    suspend fun requestResetPassword(email: String): RequestResetPasswordResponse

    suspend fun resetPassword(newPassword: String, resetPasswordToken: String?): ResetPasswordResponse

    sealed class RequestResetPasswordResponse {
        object Success : RequestResetPasswordResponse()
        object EmailNotFound : RequestResetPasswordResponse()
        class NetworkIssue(val exception: Exception) : RequestResetPasswordResponse()
    }

    sealed class ResetPasswordResponse {
        class Changed(val user: User) : ResetPasswordResponse()
        object PasswordWeakOrInvalid : ResetPasswordResponse()
        object TokenExpired : ResetPasswordResponse()
        class NetworkIssue(val exception: Exception) : ResetPasswordResponse()
    }
}
