/*
 * Implements user authentication against a remote API. Register, login and current-user lookup
 * each await an Rx call, log the returned user's id, activate a session with that user and wrap it
 * in a success result. A NetworkException becomes a network-error result, while an ApiException is
 * mapped by its error type to a specific result or rethrown when the type is not handled. Logout
 * always deactivates the local session, whether or not the API call succeeds.
 */
package com.jalrirel.android.userauth.repository

import com.jalrirel.android.data.api.NetworkException
import com.jalrirel.android.data.api.models.ApiException
import com.jalrirel.android.data.api.models.ApiException.Type
import com.jalrirel.android.framework.repository.Response
import com.jalrirel.android.framework.repository.Source
import com.jalrirel.android.logger.Logger
import com.jalrirel.android.session.SessionManager
import com.jalrirel.android.user.User
import com.jalrirel.android.userauth.RegisterRequest
import com.jalrirel.android.userauth.api.StandardLoginRequest
import com.jalrirel.android.userauth.api.UserAuthApi
import com.jalrirel.android.userauth.repository.UserAuthRepository.LoginResponse
import com.jalrirel.android.userauth.repository.UserAuthRepository.LoginResponse.LoggedIn
import com.jalrirel.android.userauth.repository.UserAuthRepository.LoginResponse.LoginError
import com.jalrirel.android.userauth.repository.UserAuthRepository.RegisterResponse
import kotlinx.coroutines.rx2.await

class DefaultUserAuthRepository(
    private val api: UserAuthApi,
    private val sessionManager: SessionManager,
    private val logger: Logger
) : UserAuthRepository {

    override suspend fun register(
        request: RegisterRequest
    ): RegisterResponse = try {
        // The session is activated before the result is built, so a Registered result is returned
        // only after activateSession has finished without throwing.
        api.register(request).await().data.also {
            logger.i("registration successful", it.id)
            sessionManager.activateSession(it)
        }.let {
            RegisterResponse.Registered(it)
        }
    } catch (e: NetworkException) {
        logger.i(e, "error while registering")
        RegisterResponse.RegistrationError.NetworkError(e)
    } catch (e: ApiException) {
        logger.i(e, "error while registering")

        // Only BAD_FORMAT and UNPROCESSABLE are turned into results; any other error type reaches
        // the caller as the original ApiException.
        when (e.error.type) {
            Type.BAD_FORMAT -> {
                // Checks are case-sensitive substring matches tried in order, and the first one
                // wins: a message containing both "Email has already been taken" and "Password is
                // too short" yields AccountAlreadyExists.
                when {
                    e.error.message.contains("Email has already been taken") ->
                        RegisterResponse.RegistrationError.AccountAlreadyExists
                    e.error.message.contains("Password is too short") ->
                        RegisterResponse.RegistrationError.WeakOrInvalidPassword
                    e.error.message.contains("invalid sensor_code") ->
                        RegisterResponse.RegistrationError.InvalidSensorCode
                    e.error.message.contains("Normalized phone number") ->
                        RegisterResponse.RegistrationError.InvalidPhoneNumber
                    e.error.message.contains("activation_code expired") ->
                        RegisterResponse.RegistrationError.ExpiredActivationCode
                    else -> {
                        // unrecognized bad-format message
                        RegisterResponse.RegistrationError.NetworkError(NetworkException(null))
                    }
                }
            }

            // UNPROCESSABLE maps to this result whatever the message says.
            Type.UNPROCESSABLE -> RegisterResponse.RegistrationError.UnprocessableActivationCode
            else -> throw e
        }
    }

    /**
     * On success the user is tagged Source.API, and a session is activated as a side effect of the
     * lookup.
     */
    override suspend fun getLoggedInUser(): Response<User> {
        return try {
            api.getCurrentUser().await().data.also {
                logger.i("found existing user from api", it.id)
                sessionManager.activateSession(it)
            }.let {
                Response.Success(it, Source.API)
            }
        } catch (e: NetworkException) {
            logger.e(e, "network error while trying to find the logged in user")
            Response.Error(e)
        } catch (e: ApiException) {
            // Only NOT_AUTHENTICATED becomes an Error result; other API error types are rethrown
            // without being logged here.
            when (e.error.type) {
                // NOT_AUTHENTICATED means the session token provided was invalid
                Type.NOT_AUTHENTICATED -> {
                    logger.i("user not authenticated: token invalid")
                    Response.Error(e)
                }
                else -> throw e
            }
        }
    }

    override suspend fun login(email: String, password: String): LoginResponse =
        try {
            api.login(
                StandardLoginRequest(email, password)
            ).await().data.also {
                logger.i("login successful", it.id)
                sessionManager.activateSession(it)
            }.let {
                LoggedIn(it)
            }
        } catch (e: NetworkException) {
            logger.e(e, "error while logging in")
            LoginError.NetworkError(e)
        } catch (e: ApiException) {
            logger.e(e, "error while logging in")

            // The error type alone decides the result: NOT_FOUND means no account exists for the
            // email, NOT_AUTHENTICATED means the password was rejected, and other types are
            // rethrown.
            when (e.error.type) {
                Type.NOT_FOUND -> LoginError.NoUserFound
                Type.NOT_AUTHENTICATED -> LoginError.InvalidPassword
                else -> throw e
            }
        }

    /**
     * Network and API failures are swallowed, so logout returns normally; any other exception
     * still propagates, but only after the finally block has run.
     */
    override suspend fun logout() {
        try {
            logger.i("attempting to logout user")
            api.logout().await()
            logger.i("logout successful")
        } catch (e: NetworkException) {
            // don't do anything here
        } catch (e: ApiException) {
            // don't do anything here
        } finally {
            // Runs on every exit path, including coroutine cancellation during await, so the local
            // session ends even if the server never confirms the logout.
            sessionManager.deactivateSession()
        }
    }
}
