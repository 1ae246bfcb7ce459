/*
 * Runs UserAuthRepository and SessionManager from the app's container against a stub backend with
 * user endpoints, started before and shut down after each test. One test follows an account
 * through registration, logout and login and checks the session and logged-in user at each step.
 * The other maps each refusal from the backend, and an unreachable backend, to the repository's
 * typed error.
 */
package com.jalrirel.android.userauth

import com.jalrirel.android.App
import com.jalrirel.android.framework.repository.Response
import com.jalrirel.android.session.SessionManager
import com.jalrirel.android.stubs.Backend
import com.jalrirel.android.stubs.UserEndpoints
import com.jalrirel.android.userauth.repository.UserAuthRepository
import com.jalrirel.android.userauth.repository.UserAuthRepository.LoginResponse
import com.jalrirel.android.userauth.repository.UserAuthRepository.RegisterResponse
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserAuthTest {
    /**
     * Endpoints are attached while the backend is built, before start runs in the setup method.
     */
    private val backend = Backend().also { UserEndpoints(it) }
    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * Lazy so the container is first queried inside a test, after the backend has started.
     */
    private val repository by lazy { app.kodein.direct.instance<UserAuthRepository>() }
    private val sessions by lazy { app.kodein.direct.instance<SessionManager>() }

    @Before
    fun start() {
        backend.start()
    }

    @After
    fun stop() = backend.shutdown()

    @Test
    fun `register, log out, log in again and find the logged-in user`() = runBlocking {
        val registered = repository.register(RegisterRequest("Ann", "ann@example.com", null, "correct horse")) as RegisterResponse.Registered
        // Registration alone starts a session whose user equals the one returned.
        assertEquals(registered.user, sessions.requireSession().user)

        repository.logout()
        assertNull(sessions.getSession())

        val loggedIn = repository.login("ann@example.com", "correct horse") as LoginResponse.LoggedIn
        assertEquals(registered.user.id, loggedIn.user.id)
        // Login returns a user with the same id, and getLoggedInUser returns a Success equal to
        // the registered user.
        assertEquals(registered.user, (repository.getLoggedInUser() as Response.Success).value)
    }

    @Test
    fun `each backend refusal becomes its error`() = runBlocking {
        // This first registration creates the account that the duplicate-email and wrong-password
        // cases rely on.
        repository.register(RegisterRequest("Ann", "ann@example.com", null, "correct horse"))
        assertEquals(RegisterResponse.RegistrationError.AccountAlreadyExists,
            repository.register(RegisterRequest("Bob", "ann@example.com", null, "correct horse")))
        assertEquals(RegisterResponse.RegistrationError.WeakOrInvalidPassword,
            repository.register(RegisterRequest("Bob", "bob@example.com", null, "short")))
        assertEquals(LoginResponse.LoginError.NoUserFound, repository.login("carl@example.com", "whatever1"))
        assertEquals(LoginResponse.LoginError.InvalidPassword, repository.login("ann@example.com", "wrong one"))
        // After shutdown the same valid credentials yield NetworkError, so connection failures are
        // not reported as bad credentials.
        backend.shutdown()
        assertTrue(repository.login("ann@example.com", "correct horse") is LoginResponse.LoginError.NetworkError)
    }
}
