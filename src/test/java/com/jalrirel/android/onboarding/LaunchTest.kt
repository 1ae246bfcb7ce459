/*
 * Checks where the launcher routes by building SplashScreenActivity twice, before and after a
 * session is activated.
 */
package com.jalrirel.android.onboarding

import com.jalrirel.android.App
import com.jalrirel.android.main2.MainActivity
import com.jalrirel.android.session.SessionManager
import com.jalrirel.android.user.User
import com.jalrirel.android.usersetup.ui.registration.RegistrationActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The launcher opens registration without a session and the main screen with one. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private val app = RuntimeEnvironment.getApplication() as App

    /**
     * Builds a fresh splash activity per call and returns the class name of the activity it
     * started, or null if none started or its intent had no component.
     */
    private fun launched() = shadowOf(Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get())
        .nextStartedActivity.component?.className

    @Test
    fun `without a session the launcher opens registration, with one the main screen`() {
        assertEquals(RegistrationActivity::class.java.name, launched())
        // Activating the session between the two launches is what changes the route.
        app.kodein.direct.instance<SessionManager>().activateSession(User(7, "Ann", "ann@example.com", "token", null, null))
        assertEquals(MainActivity::class.java.name, launched())
    }
}
