/*
 * Wires two buttons. Sign in reads both fields and runs the login in a coroutine started on
 * processTracker, with a loading view shown until the response arrives. Forgot password opens the
 * reset-request screen on top of this one. The tracker is closed in onDestroy, before the
 * activity's own teardown.
 */
package com.jalrirel.android.usersetup.ui.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.framework.ProcessTracker
import com.jalrirel.android.framework.controller.BaseActivity
import com.jalrirel.android.onboarding.SplashScreenActivity
import com.jalrirel.android.userauth.repository.UserAuthRepository
import com.jalrirel.android.userauth.repository.UserAuthRepository.LoginResponse
import com.jalrirel.android.usersetup.ui.requestresetpassword.RequestResetPasswordActivity
import com.jalrirel.android.utils.SimpleErrorDialogHelper

/**
 * The log-in screen: the email and password go to [UserAuthRepository.login], which starts the
 * session; the launcher then opens the main screen afresh. Each refusal shows its message.
 */
class LoginActivity : BaseActivity() {
    private val userAuthRepository: UserAuthRepository by instance()

    private val errorDialogHelper: SimpleErrorDialogHelper by instance()

    /**
     * One tracker per activity; every sign-in attempt is launched on it.
     */
    private val processTracker = ProcessTracker()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        findViewById<View>(R.id.sign_in_button).setOnClickListener { signIn() }
        findViewById<View>(R.id.forgot_password_button).setOnClickListener {
            startActivity(Intent(this, RequestResetPasswordActivity::class.java))
        }
    }

    private fun signIn() {
        // The fields are read when the button is tapped and are not checked, so empty strings go
        // to login as they are.
        val email = findViewById<EditText>(R.id.email_edit_text).text.toString()
        val password = findViewById<EditText>(R.id.password_edit_text).text.toString()
        val loading = findViewById<View>(R.id.loading_view)
        // Shown before the launch and hidden once the response arrives, before any branch, so no
        // error dialog opens over the spinner.
        loading.visibility = View.VISIBLE
        processTracker.launch {
            val response = userAuthRepository.login(email, password)
            loading.visibility = View.GONE
            // The when covers every LoginResponse subtype: objects match by equality, NetworkError
            // by is.
            when (response) {
                is LoginResponse.LoggedIn -> {
                    // NEW_TASK with CLEAR_TASK drops this screen and everything below it, so back
                    // cannot return to the log-in screen.
                    startActivity(Intent(this@LoginActivity, SplashScreenActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                    finish()
                }
                LoginResponse.LoginError.InvalidPassword -> showError(R.string.login_error_invalid_password)
                // Reuses the reset screen's no-account message.
                LoginResponse.LoginError.NoUserFound -> showError(R.string.request_reset_password_no_account)
                is LoginResponse.LoginError.NetworkError -> showError(R.string.network_error_message)
            }
        }
    }

    private fun showError(message: Int) = errorDialogHelper.showError(this, getString(message))

    override fun onDestroy() {
        // Closed before super.onDestroy runs.
        processTracker.close()
        super.onDestroy()
    }
}
