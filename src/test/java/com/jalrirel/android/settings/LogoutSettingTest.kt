/*
 * Drives the log-out row of SettingsActivity against a stub backend with a registered user.
 * Declining the confirmation dialog keeps the session. Confirming it ends the session and finishes
 * the settings screen. SplashScreenActivity, built from the intent settings started, must then
 * open RegistrationActivity, because no session is left.
 */
package com.jalrirel.android.settings

import android.content.DialogInterface
import android.os.Looper
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.App
import com.jalrirel.android.onboarding.SplashScreenActivity
import com.jalrirel.android.session.SessionManager
import com.jalrirel.android.settings.ui.SettingsActivity
import com.jalrirel.android.settings.ui.logout.LogoutSettingView
import com.jalrirel.android.stubs.Backend
import com.jalrirel.android.stubs.UserEndpoints
import com.jalrirel.android.userauth.RegisterRequest
import com.jalrirel.android.userauth.repository.UserAuthRepository
import com.jalrirel.android.usersetup.ui.registration.RegistrationActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
class LogoutSettingTest {
    private val backend = Backend()
    private val users = UserEndpoints(backend)
    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * Lazy, so the manager is fetched from the graph after the user has been registered.
     */
    private val session by lazy { app.kodein.direct.instance<SessionManager>() }

    @Before
    fun start() {
        backend.start()
        runBlocking { app.kodein.direct.instance<UserAuthRepository>().register(RegisterRequest("Ann", "ann@example.com", null, "correct horse")) }
    }

    @After
    fun stop() = backend.shutdown()

    /**
     * Resets the dialog record first, so the latest dialog is the one this click opens. The looper
     * is idled once to show the dialog and once to run the button's handler.
     */
    private fun answerConfirmation(view: LogoutSettingView, button: Int) {
        ShadowDialog.reset()
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `log out asks first, and a confirmed answer ends the session and the launcher opens registration`() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // The list must hold exactly one log-out row.
        val view = settings.findViewById<LinearLayout>(R.id.settings_list).children.filterIsInstance<LogoutSettingView>().single()
        answerConfirmation(view, DialogInterface.BUTTON_NEGATIVE)
        assertNotNull(session.getSession())
        answerConfirmation(view, DialogInterface.BUTTON_POSITIVE)
        // Logging out finishes the screen after background work. This loop has no limit and hangs
        // if that never happens.
        while (!settings.isFinishing) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        assertNull(session.getSession())
        // The splash screen is started with the intent the settings screen launched on logout.
        val launcher = Robolectric.buildActivity(SplashScreenActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        assertEquals(RegistrationActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component?.className)
    }
}
