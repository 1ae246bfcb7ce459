/*
 * Declares the account operations and their outcomes. Register and login each return a sealed
 * result, either the user or a specific error, and network failures carry their exception. Callers
 * branch on these with exhaustive when expressions, as the log-in and registration screens do.
 */
package com.jalrirel.android.userauth.repository

import com.jalrirel.android.data.api.NetworkException
import com.jalrirel.android.framework.repository.Response
import com.jalrirel.android.user.User
import com.jalrirel.android.userauth.RegisterRequest

interface UserAuthRepository {
    suspend fun register(request: RegisterRequest): RegisterResponse
    /**
     * Uses the framework's generic Response rather than a dedicated sealed result.
     */
    suspend fun getLoggedInUser(): Response<User>
    suspend fun login(email: String, password: String): LoginResponse
    suspend fun logout()

    sealed class RegisterResponse {
        data class Registered(val user: User) : RegisterResponse()

        sealed class RegistrationError : RegisterResponse() {
            object AccountAlreadyExists : RegistrationError()
            object WeakOrInvalidPassword : RegistrationError()
            object InvalidSensorCode : RegistrationError()
            object InvalidPhoneNumber : RegistrationError()
            object InvalidEmail : RegistrationError()
            object ExpiredActivationCode : RegistrationError()
            object UnprocessableActivationCode : RegistrationError()
            /**
             * The only registration error with data: match it with is, and the object errors by
             * equality.
             */
            data class NetworkError(val exception: NetworkException) : RegistrationError()
        }
    }

    sealed class LoginResponse {
        data class LoggedIn(val user: User) : LoginResponse()

        sealed class LoginError : LoginResponse() {
            object NoUserFound : LoginError()
            object InvalidPassword : LoginError()
            /**
             * The same holds for login errors: NetworkError needs is, the others match by
             * equality.
             */
            data class NetworkError(val exception: NetworkException) : LoginError()
        }
    }
}
