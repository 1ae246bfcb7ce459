/*
 * Sends the new password to the view model only after both fields match, and renders the view
 * model's output through subscriptions made in onStart and handed to disposeOnStop. The state only
 * toggles the spinner. PasswordChanged opens the log-in screen and closes this one. Weak-password
 * and network errors show dialogs. An expired token shows a dialog offering a new reset mail or
 * support.
 */
package com.jalrirel.android.usersetup.ui.password

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.appsupport.AppSupportLauncher
import com.jalrirel.android.framework.controller.BaseActivity
import com.jalrirel.android.usersetup.ui.login.LoginActivity
import com.jalrirel.android.usersetup.ui.password.ResetPasswordViewModel.Events
import com.jalrirel.android.usersetup.ui.requestresetpassword.RequestResetPasswordActivity
import com.jalrirel.android.utils.SimpleErrorDialogHelper
import unnamed.ResetPasswordDialogClickListener

/**
 * The screen opened from the reset-password mail: the new password, typed twice, is set with the
 * mail's token (the RESET_PASSWORD_TOKEN_KEY extra); once it is set, the log-in screen opens.
 */
class ResetPasswordActivity : BaseActivity() {
    private val viewModel: ResetPasswordViewModel by bindViewModel()

    val supportLauncher: AppSupportLauncher by instance(tag = "Email")

    private val errorDialogHelper: SimpleErrorDialogHelper by instance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_password)
        findViewById<View>(R.id.submit_button).setOnClickListener { submit() }
    }

    override fun onStart() {
        super.onStart()
        // Subscribed again on every start, so each start-stop cycle has its own pair of
        // subscriptions.
        viewModel.getStateStream()
            .subscribe { findViewById<View>(R.id.loading_view).visibility = if (it.loading) View.VISIBLE else View.GONE }
            .disposeOnStop()
        viewModel.getEventStream()
            .subscribe { onEvent(it) }
            .disposeOnStop()
    }

    private fun submit() {
        val password = findViewById<EditText>(R.id.reset_password_edit_text).text.toString()
        // A mismatch is caught here and never reaches the view model: for example, "abc1" against
        // "abc2" shows error_password_mismatch.
        if (password != findViewById<EditText>(R.id.reset_password_confirm_edit_text).text.toString()) {
            errorDialogHelper.showError(this, getString(R.string.error_password_mismatch))
        } else {
            viewModel.submitNewPassword(password)
        }
    }

    private fun onEvent(event: Events) {
        when (event) {
            Events.PasswordChanged -> {
                startActivity(Intent(this, LoginActivity::class.java))
                // finish() keeps the reset screen off the back stack after success.
                finish()
            }
            Events.ShowWeakOrInvalidPasswordMessage -> errorDialogHelper.showError(this, getString(R.string.registration_error_weak_password))
            Events.ShowNetworkErrorMessage -> errorDialogHelper.showError(this, getString(R.string.network_error_message))
            // Both button listeners are given this activity, and the dialog's buttons carry the
            // request-new and contact-support labels.
            Events.TokenExpired -> AlertDialog.Builder(this)
                .setMessage(R.string.reset_password_token_expired_message)
                .setPositiveButton(R.string.reset_password_request_new, ResetPasswordDialogClickListener(1, this))
                .setNegativeButton(R.string.reset_password_contact_support, ResetPasswordDialogClickListener(0, this))
                .show()
        }
    }

    /**
     * The token has expired: asks for a new reset mail instead.
     */
    fun goToRequestResetPassword() {
        startActivity(Intent(this, RequestResetPasswordActivity::class.java))
        // finish() so back does not return to the screen holding the expired token.
        finish()
    }
}
