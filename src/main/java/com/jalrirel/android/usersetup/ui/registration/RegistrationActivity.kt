/*
 * Passes the form's submit callback straight to the view model and renders what comes back. The
 * spinner is visible only in LoadingRegistration, Registered closes the screen, and each
 * RegistrationError maps to a message dialog. The footer opens the log-in screen without closing
 * this one.
 */
package com.jalrirel.android.usersetup.ui.registration

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.framework.controller.BaseActivity
import com.jalrirel.android.usersetup.registration.form.RegistrationFormViewImpl
import com.jalrirel.android.usersetup.ui.login.LoginActivity
import com.jalrirel.android.usersetup.ui.registration.RegistrationViewModel.Event
import com.jalrirel.android.usersetup.ui.registration.RegistrationViewModel.State
import com.jalrirel.android.userauth.repository.UserAuthRepository.RegisterResponse.RegistrationError
import com.jalrirel.android.utils.SimpleErrorDialogHelper

/**
 * The registration screen: the form's request goes to the view model, which starts the session;
 * the screen closes once registered, and shows each error's message. Its link opens the log-in
 * screen for an existing account.
 */
class RegistrationActivity : BaseActivity() {
    private val viewModel: RegistrationViewModel by bindViewModel()

    private val errorDialogHelper: SimpleErrorDialogHelper by instance()

    /**
     * A getter, so findViewById runs on every access; it finds nothing before setContentView.
     */
    private val form get() = findViewById<RegistrationFormViewImpl>(R.id.registration_form_view)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registration)
        // Must follow setContentView, because form looks the view up in the inflated layout.
        form.formSubmittedCallback = viewModel::registerRequested
        findViewById<View>(R.id.registration_footer_view).setOnClickListener {
            // LoginActivity is pushed on top, so back returns to registration.
            startActivity(Intent(this, LoginActivity::class.java))
        }
    }

    override fun onStart() {
        super.onStart()
        viewModel.getStateStream()
            .subscribe { findViewById<View>(R.id.loading_view).visibility = if (it == State.LoadingRegistration) View.VISIBLE else View.GONE }
            .disposeOnStop()
        viewModel.getEventStream()
            .subscribe { onEvent(it) }
            .disposeOnStop()
    }

    private fun onEvent(event: Event) {
        when (event) {
            is Event.Registered -> finish()
            is Event.ErrorRegistering -> errorDialogHelper.showError(this, getString(messageOf(event.error)))
        }
    }

    /**
     * An exhaustive when over the sealed RegistrationError, so a new error will not compile until
     * it has a message here. The exception inside NetworkError is not shown; every network failure
     * gets the same generic message.
     */
    private fun messageOf(error: RegistrationError) = when (error) {
        RegistrationError.AccountAlreadyExists -> R.string.registration_error_account_exists
        RegistrationError.WeakOrInvalidPassword -> R.string.registration_error_weak_password
        RegistrationError.InvalidSensorCode -> R.string.registration_error_invalid_sensor_code
        RegistrationError.InvalidPhoneNumber -> R.string.registration_error_invalid_phone
        // Uses the shared invalid-email string, not a registration-specific one.
        RegistrationError.InvalidEmail -> R.string.error_invalid_email
        RegistrationError.ExpiredActivationCode -> R.string.registration_error_expired_activation_code
        RegistrationError.UnprocessableActivationCode -> R.string.registration_error_unprocessable_activation_code
        is RegistrationError.NetworkError -> R.string.network_error_message
    }
}
