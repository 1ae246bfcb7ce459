/*
 * Drives ResetPasswordActivity under Robolectric against stub user and password endpoints. Setup
 * registers an account and requests a reset for it, so the password stub holds a mailed token,
 * which the tests put in the launching intent. The submit helper fills both password fields,
 * clicks submit and steps the main looper until a dialog appears or the screen finishes, returning
 * the dialog or null. One test marks the token expired and checks the mismatch dialog, the expiry
 * dialog and both of its buttons; the other sets a new password with a valid token and expects the
 * log-in screen.
 */
package com.jalrirel.android.usersetup

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.App
import com.jalrirel.android.stubs.Backend
import com.jalrirel.android.stubs.PasswordEndpoints
import com.jalrirel.android.stubs.UserEndpoints
import com.jalrirel.android.userauth.RegisterRequest
import com.jalrirel.android.userauth.repository.UserAuthRepository
import com.jalrirel.android.usersetup.ui.login.LoginActivity
import com.jalrirel.android.usersetup.ui.password.ResetPasswordActivity
import com.jalrirel.android.usersetup.ui.requestresetpassword.RequestResetPasswordActivity
import com.jalrirel.android.userupdate.repository.UserUpdateRepository
import kotlinx.coroutines.runBlocking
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
class ResetPasswordScreenTest {
    private val backend = Backend()
    private val users = UserEndpoints(backend)
    /**
     * Built on the same backend and user endpoints as the registration.
     */
    private val passwords = PasswordEndpoints(backend, users)
    private val app = RuntimeEnvironment.getApplication() as App

    @Before
    fun start() {
        backend.start()
        runBlocking {
            app.kodein.direct.instance<UserAuthRepository>().register(RegisterRequest("Ann", "ann@example.com", null, "correct horse"))
            // The request makes the stub record a token under the account's email, which each test
            // reads from mailedTokens.
            app.kodein.direct.instance<UserUpdateRepository>().requestResetPassword("ann@example.com")
        }
    }

    @After
    fun stop() = backend.shutdown()

    private fun ResetPasswordActivity.submit(password: String, confirm: String = password): AlertDialog? {
        findViewById<EditText>(R.id.reset_password_edit_text).setText(password)
        findViewById<EditText>(R.id.reset_password_confirm_edit_text).setText(confirm)
        ShadowDialog.reset()
        findViewById<android.view.View>(R.id.submit_button).performClick()
        // ShadowDialog was just reset, so only a dialog from this submit, or the screen finishing,
        // can end the loop.
        while (ShadowDialog.getLatestDialog() == null && !isFinishing) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        return ShadowDialog.getLatestDialog() as AlertDialog?
    }

    /**
     * Non-null is asserted, so calling this after a submit that showed no dialog throws and fails
     * the test.
     */
    private fun AlertDialog?.message() = this!!.findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun `an expired link offers a new one, or support`() {
        val token = passwords.mailedTokens.getValue("ann@example.com")
        // Marking the token expired makes the stub refuse it on the next submit.
        passwords.expired += token
        val intent = Intent(app, ResetPasswordActivity::class.java).putExtra(RESET_PASSWORD_TOKEN_KEY, token)
        val screen = Robolectric.buildActivity(ResetPasswordActivity::class.java, intent).setup().get()

        // The mismatch message appears even though the token is expired, so the comparison happens
        // before any request.
        assertEquals(app.getString(R.string.error_password_mismatch), screen.submit("battery staple", "battery stable").message())
        val expired = screen.submit("battery staple")
        assertEquals(app.getString(R.string.reset_password_token_expired_message), expired.message())

        // The expiry dialog's negative button leads to support.
        expired!!.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // No mail app here: support's address is shown instead.
        assertTrue((ShadowDialog.getLatestDialog() as AlertDialog).message().contains(app.getString(R.string.support_email)))

        // The positive button asks for a new link: the screen starts the reset request screen and
        // finishes.
        screen.submit("battery staple")!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(RequestResetPasswordActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun `a new password set from the mailed link opens the log-in screen`() {
        val intent = Intent(app, ResetPasswordActivity::class.java).putExtra(RESET_PASSWORD_TOKEN_KEY, passwords.mailedTokens.getValue("ann@example.com"))
        val screen = Robolectric.buildActivity(ResetPasswordActivity::class.java, intent).setup().get()
        // Null means no dialog: success closes this screen and opens log-in.
        assertNull(screen.submit("battery staple"))
        assertTrue(screen.isFinishing)
        assertEquals(LoginActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
