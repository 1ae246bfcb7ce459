/*
 * A row that drives logout through LogoutSettingViewModel. A tap goes to the view model, which
 * answers with events while the view is attached. ShowConfirmation opens a dialog whose buttons
 * are handled by LogoutDialogClickListener. Logout starts the splash screen in a cleared task and
 * finishes the current activity.
 */
package com.jalrirel.android.settings.ui.logout

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.onboarding.SplashScreenActivity
import com.jalrirel.android.settings.ui.BaseSettingView
import unnamed.LogoutDialogClickListener

/**
 * The log-out row: asks for confirmation; once logged out, closes the app's screens and opens the
 * launcher again.
 */
class LogoutSettingView(context: Context) : BaseSettingView(context) {
    val viewModel: LogoutSettingViewModel by viewModel { arguments }

    init {
        setTitle(R.string.setting_log_out)
        setOnClickListener { viewModel.logoutClicked() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        disposeOnDetach(viewModel.getEventStream().subscribe { onEvent(it) })
    }

    private fun onEvent(event: LogoutSettingViewModel.Event) = when (event) {
        LogoutSettingViewModel.Event.ShowConfirmation -> {
            AlertDialog.Builder(context)
                .setMessage(R.string.setting_log_out_confirmation)
                .setPositiveButton(R.string.setting_log_out, LogoutDialogClickListener(0, this))
                .setNegativeButton(R.string.cancel, LogoutDialogClickListener(1, this))
                .show()
            Unit
        }
        LogoutSettingViewModel.Event.Logout -> {
            // NEW_TASK together with CLEAR_TASK removes the task's existing activities, so Back
            // cannot return to settings after logout.
            context.startActivity(Intent(context, SplashScreenActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            getActivity()?.finish()
        }
    }
}
