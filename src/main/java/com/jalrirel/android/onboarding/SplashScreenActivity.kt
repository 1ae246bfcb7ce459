package com.jalrirel.android.onboarding

import android.content.Intent
import com.jalrirel.android.framework.controller.BaseActivity
import com.jalrirel.android.main2.MainActivity
import com.jalrirel.android.session.SessionManager
import com.jalrirel.android.usersetup.ui.registration.RegistrationActivity

/**
 * The app's launcher: with a session it opens the main screen; without one, registration, and the
 * main screen once registration has started a session.
 */
class SplashScreenActivity : BaseActivity() {
    private val sessionManager: SessionManager by instance()

    /**
     * Set before registration opens, so the next onStart knows registration has already run.
     */
    private var registrationOpened = false

    override fun onStart() {
        super.onStart()
        when {
            sessionManager.getSession() != null -> {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
            // Registration ended without a session, so the launcher closes instead of reopening
            // it.
            registrationOpened -> finish()
            else -> {
                registrationOpened = true
                startActivity(Intent(this, RegistrationActivity::class.java))
            }
        }
    }
}
