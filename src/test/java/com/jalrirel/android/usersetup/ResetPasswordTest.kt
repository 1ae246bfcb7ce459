/*
 * Tests the view models behind the reset request and reset screens directly, built by Kodein in
 * the context of a bare Robolectric activity with Arguments, against stub user and password
 * endpoints. nextEvent subscribes to a view model's event stream before acting and idles the main
 * looper until an event arrives, so each assertion pairs one action with the event it causes. One
 * test requests a reset and sets a new password with the mailed token, then confirms it by logging
 * in. The other covers an expired token and an unreachable backend.
 */
package com.jalrirel.android.usersetup

import android.app.Activity
import android.os.Looper
import com.jalrirel.android.App
import com.jalrirel.android.framework.controller.Arguments
import com.jalrirel.android.stubs.Backend
import com.jalrirel.android.stubs.PasswordEndpoints
import com.jalrirel.android.stubs.UserEndpoints
import com.jalrirel.android.userauth.RegisterRequest
import com.jalrirel.android.userauth.repository.UserAuthRepository
import com.jalrirel.android.userauth.repository.UserAuthRepository.LoginResponse
import com.jalrirel.android.usersetup.ui.password.ResetPasswordViewModel
import com.jalrirel.android.usersetup.ui.password.ResetPasswordViewModel.Events
import com.jalrirel.android.usersetup.ui.requestresetpassword.RequestResetPasswordViewModel
import com.jalrirel.android.usersetup.ui.requestresetpassword.RequestResetPasswordViewModel.Event
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.kodein.di.generic.on
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ResetPasswordTest {
    private val backend = Backend()
    private val users = UserEndpoints(backend)
    private val passwords = PasswordEndpoints(backend, users)
    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * A plain activity, set up on first use, gives the container a context to build the view
     * models in.
     */
    private val activity: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }
    /**
     * Container bound to that activity so context-scoped bindings resolve.
     */
    private val kodein by lazy { app.kodein.on(activity).direct }

    @Before
    fun start() {
        backend.start()
        // Registers the account that the reset requests target.
        runBlocking { kodein.instance<UserAuthRepository>().register(RegisterRequest("Ann", "ann@example.com", null, "correct horse")) }
    }

    @After
    fun stop() = backend.shutdown()

    /** Runs the view model's work on the main looper until its next event. */
    private fun <E> nextEvent(events: io.reactivex.Flowable<E>, act: () -> Unit): E {
        // Subscribing before act records events emitted while the action runs.
        val seen = events.test()
        act()
        // Idles in 10 ms steps so delayed work on the main looper gets to run.
        while (seen.valueCount() == 0) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10)) }
        // Returns the last value seen and disposes the subscriber so it stops collecting before
        // the next call.
        return seen.values().last().also { seen.dispose() }
    }

    private fun resetScreen(token: String) =
        kodein.instance<Arguments, ResetPasswordViewModel>(arg = Arguments(mapOf(RESET_PASSWORD_TOKEN_KEY to token)))

    @Test
    fun `request a reset by email, then set a new password with the mailed token`() {
        val request = kodein.instance<Arguments, RequestResetPasswordViewModel>(arg = Arguments(emptyMap()))
        // An email with no account gives InvalidEmail.
        assertEquals(Event.RequestResetFailed.InvalidEmail, nextEvent(request.getEventStream()) { request.onEmailSubmitted("bob@example.com") })
        assertEquals(Event.Successful("ann@example.com"), nextEvent(request.getEventStream()) { request.onEmailSubmitted("ann@example.com") })
        // Idling after the event lets the state settle; it then shows the submitted email.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(RequestResetPasswordViewModel.State.Showing("ann@example.com"), request.currentState)

        val reset = resetScreen(passwords.mailedTokens.getValue("ann@example.com"))
        // A short password yields the weak-password event, and the looper is idled before the next
        // submit.
        assertEquals(Events.ShowWeakOrInvalidPasswordMessage, nextEvent(reset.getEventStream()) { reset.submitNewPassword("short") })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Events.PasswordChanged, nextEvent(reset.getEventStream()) { reset.submitNewPassword("battery staple") })
        // Logging in with the new password shows the backend accepted the change.
        assertTrue(runBlocking { kodein.instance<UserAuthRepository>().login("ann@example.com", "battery staple") } is LoginResponse.LoggedIn)
    }

    @Test
    fun `an expired token and an unreachable backend end in their messages`() {
        val request = kodein.instance<Arguments, RequestResetPasswordViewModel>(arg = Arguments(emptyMap()))
        // This request mails the token used below.
        nextEvent(request.getEventStream()) { request.onEmailSubmitted("ann@example.com") }
        val token = passwords.mailedTokens.getValue("ann@example.com")
        passwords.expired += token
        val reset = resetScreen(token)
        assertEquals(Events.TokenExpired, nextEvent(reset.getEventStream()) { reset.submitNewPassword("battery staple") })
        shadowOf(Looper.getMainLooper()).idle()
        // After shutdown both view models report network errors, each as its own event type.
        backend.shutdown()
        assertEquals(Events.ShowNetworkErrorMessage, nextEvent(reset.getEventStream()) { reset.submitNewPassword("battery staple") })
        assertEquals(Event.RequestResetFailed.NetworkError, nextEvent(request.getEventStream()) { request.onEmailSubmitted("ann@example.com") })
    }
}
