/*
 * A row that starts a password reset on tap and shows the view model's outcome in a dialog: either
 * the confirmation with the address the mail went to, or a network error message.
 */
package com.jalrirel.android.settings.ui.password

import android.content.Context
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.settings.ui.BaseSettingView
import com.jalrirel.android.utils.SimpleErrorDialogHelper

class PasswordSettingView(context: Context) : BaseSettingView(context) {
    private val viewModel: PasswordSettingViewModel by viewModel { arguments }

    private val dialogHelper: SimpleErrorDialogHelper by implicitDependency()

    init {
        setTitle(R.string.setting_password)
        setOnClickListener { viewModel.changePasswordClicked() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Subscribed only while attached; the subscription is disposed on detach.
        disposeOnDetach(viewModel.getEventStream().subscribe {
            val message = when (it) {
                is PasswordSettingViewModel.Event.ResetMailSent -> context.getString(R.string.request_reset_password_sent, it.email)
                PasswordSettingViewModel.Event.NetworkError -> context.getString(R.string.network_error_message)
            }
            // Both outcomes, success included, are shown through the error dialog helper.
            dialogHelper.showError(context, message)
        })
    }
}
