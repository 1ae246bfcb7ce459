/*
 * Drives the registration and log-in screens under Robolectric against a stub backend whose
 * account list the tests read and seed directly. Helpers fill the form fields, click the button,
 * then step the main looper in 10 ms slices until a dialog appears or the screen finishes, and
 * return the dialog's message text or null. The tests check three things: a valid form closes the
 * screen with an active session; form mistakes and each backend refusal or outage show their own
 * string; and the log-in screen reached from the footer reports refusals, opens the reset screen
 * and finally hands off to the splash screen.
 */
package com.jalrirel.android.usersetup

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.App
import com.jalrirel.android.main2.MainActivity
import com.jalrirel.android.onboarding.SplashScreenActivity
import com.jalrirel.android.session.SessionManager
import com.jalrirel.android.stubs.Backend
import com.jalrirel.android.stubs.UserEndpoints
import com.jalrirel.android.usersetup.ui.login.LoginActivity
import com.jalrirel.android.usersetup.ui.registration.RegistrationActivity
import com.jalrirel.android.usersetup.ui.requestresetpassword.RequestResetPasswordActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RegistrationTest {
    private val backend = Backend()
    /**
     * The stub's account list, which the tests count and append to directly.
     */
    private val users = UserEndpoints(backend)
    private val app = RuntimeEnvironment.getApplication() as App
    private val session by lazy { app.kodein.direct.instance<SessionManager>() }

    @Before
    fun start() { backend.start() }

    @After
    fun stop() = backend.shutdown()

    /**
     * One registration screen per test, built on first use and reused by every register call in
     * that test.
     */
    private val screen by lazy { Robolectric.buildActivity(RegistrationActivity::class.java).setup().get() }

    /** Fills the form, taps Register and waits for the answer (a dialog or the closed screen). */
    private fun register(name: String, email: String, phone: String, password: String, confirm: String = password): String? {
        mapOf(R.id.name_validating_edit_text to name, R.id.email_validating_edit_text to email,
            R.id.phone_validating_edit_text to phone, R.id.password_validating_edit_text to password,
            R.id.confirm_password_validating_edit_text to confirm)
            .forEach { (id, text) -> screen.findViewById<EditText>(id).setText(text) }
        // Clears the recorded dialogs so a message from an earlier attempt can't be returned for
        // this one.
        ShadowDialog.reset()
        screen.findViewById<android.view.View>(R.id.register_button).performClick()
        // Besides a dialog or a finished screen, the loop also ends when the loading view isn't
        // shown, which lets an attempt with nothing pending, such as the invalid email below,
        // return null at once.
        while (ShadowDialog.getLatestDialog() == null && !screen.isFinishing && screen.findViewById<android.view.View>(R.id.loading_view).isShown) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
        // Drains remaining main-looper work so the dialog's content is in place before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        // Null when no dialog was shown; callers read that as success or as an error shown on a
        // field.
        return ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()
    }

    @Test
    fun `a filled form registers the user and starts the session`() {
        // Null together with the finishing screen means registration succeeded without a dialog,
        // and an empty phone is accepted.
        assertNull(register("Ann", "ann@example.com", "", "correct horse"))
        assertTrue(screen.isFinishing)
        assertEquals("ann@example.com", session.requireSession().user.email)
    }

    @Test
    fun `form mistakes stay on the screen and each backend refusal shows its message`() {
        // A confirm value one letter off gives the mismatch dialog.
        assertEquals(app.getString(R.string.error_password_mismatch), register("Ann", "ann@example.com", "", "correct horse", "correct hose"))
        // This email gives no dialog; the error sits on the email field instead, and the empty
        // account list confirms that neither attempt created an account.
        assertNull(register("Ann", "ann@example", "", "correct horse"))
        assertEquals(app.getString(R.string.error_invalid_email), screen.findViewById<EditText>(R.id.email_validating_edit_text).error)
        assertEquals(0, users.accounts.size)

        assertEquals(app.getString(R.string.registration_error_weak_password), register("Ann", "ann@example.com", "", "short"))
        assertEquals(app.getString(R.string.registration_error_invalid_phone), register("Ann", "ann@example.com", "12345", "correct horse"))
        // Seeds an existing account directly so the next registration meets a duplicate email.
        users.accounts += UserEndpoints.Account(mutableMapOf("email" to "bob@example.com"), "x")
        assertEquals(app.getString(R.string.registration_error_account_exists), register("Bob", "bob@example.com", "", "correct horse"))
        // With the backend shut down the network message shows, and still no session exists, so
        // none of the failed attempts signed anyone in.
        backend.shutdown()
        assertEquals(app.getString(R.string.network_error_message), register("Ann", "ann@example.com", "", "correct horse"))
        assertNull(session.getSession())
    }

    /** Types the email and password on the log-in screen, taps Log in and gives the message shown, if any. */
    private fun LoginActivity.signIn(email: String, password: String): String? {
        findViewById<EditText>(R.id.email_edit_text).setText(email)
        findViewById<EditText>(R.id.password_edit_text).setText(password)
        ShadowDialog.reset()
        findViewById<android.view.View>(R.id.sign_in_button).performClick()
        // Unlike register there is no loading-view exit, so each call here must end in a dialog or
        // a finished screen.
        while (ShadowDialog.getLatestDialog() == null && !isFinishing) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        return ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()
    }

    @Test
    fun `the log-in link shows each refusal, offers a password reset, and signs an account in`() {
        // Seeds an account with an id and token directly in the stub, with its password given
        // separately.
        users.accounts += UserEndpoints.Account(mutableMapOf("id" to 1, "email" to "ann@example.com", "authentication_token" to "token"), "correct horse")
        screen.findViewById<android.view.View>(R.id.registration_footer_view).performClick()
        // Building the log-in screen from the intent the footer started confirms where the link
        // leads.
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        assertEquals(app.getString(R.string.login_error_invalid_password), login.signIn("ann@example.com", "correct hose"))
        assertEquals(app.getString(R.string.request_reset_password_no_account), login.signIn("bob@example.com", "correct horse"))
        // unavailable switches the backend off without shutting it down, so it can answer again
        // once reset.
        backend.unavailable = true
        assertEquals(app.getString(R.string.network_error_message), login.signIn("ann@example.com", "correct horse"))
        backend.unavailable = false
        // The forgot-password button is expected to start the reset request screen.
        login.findViewById<android.view.View>(R.id.forgot_password_button).performClick()
        assertEquals(RequestResetPasswordActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)

        // A successful sign-in shows no dialog and starts a session; the screen it then starts is
        // the splash screen, which in turn starts the main screen.
        assertNull(login.signIn("ann@example.com", "correct horse"))
        assertEquals("ann@example.com", session.requireSession().user.email)
        val launcher = Robolectric.buildActivity(SplashScreenActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        assertEquals(MainActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component?.className)
    }
}
