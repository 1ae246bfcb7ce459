/*
 * Lets the user submit an email and shows what became of the request. The submit button hands the
 * email field's text to onEmailSubmitted. While the screen is started, the state stream toggles
 * the loading view and the event stream turns each outcome into a message shown in a dialog.
 */
package com.jalrirel.android.usersetup.ui.requestresetpassword

import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.framework.controller.BaseActivity
import com.jalrirel.android.usersetup.ui.requestresetpassword.RequestResetPasswordViewModel.Event
import com.jalrirel.android.usersetup.ui.requestresetpassword.RequestResetPasswordViewModel.State
import com.jalrirel.android.utils.SimpleErrorDialogHelper

/**
 * The screen where a user asks for a reset-password mail for their email.
 */
class RequestResetPasswordActivity : BaseActivity() {
    private val viewModel: RequestResetPasswordViewModel by bindViewModel()

    private val errorDialogHelper: SimpleErrorDialogHelper by instance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_request_reset_password)
        findViewById<View>(R.id.submit_button).setOnClickListener {
            viewModel.onEmailSubmitted(findViewById<EditText>(R.id.email_edit_text).text.toString())
        }
    }

    override fun onStart() {
        super.onStart()
        // The spinner is visible only for Loading; Showing, whatever its previous input, hides it.
        viewModel.getStateStream()
            .subscribe { findViewById<View>(R.id.loading_view).visibility = if (it == State.Loading) View.VISIBLE else View.GONE }
            .disposeOnStop()
        // Both streams are subscribed on every start, so each subscription is handed to
        // disposeOnStop.
        viewModel.getEventStream()
            .subscribe { onEvent(it) }
            .disposeOnStop()
    }

    private fun onEvent(event: Event) {
        // Because Event is sealed and this when is an expression, the compiler requires every
        // event to be handled, and a new Event subclass will not compile until it gets a message
        // here.
        val message = when (event) {
            is Event.Successful -> getString(R.string.request_reset_password_sent, event.email)
            Event.RequestResetFailed.NetworkError -> getString(R.string.network_error_message)
            Event.RequestResetFailed.InvalidEmail -> getString(R.string.request_reset_password_no_account)
        }
        // Success and both failures share the same acknowledge-only dialog; only the text differs.
        errorDialogHelper.showError(this, message)
    }
}
