/*
 * Runs the logout flow: a click emits a confirmation event, waits for the dialog answer through a
 * shared trigger, and only on a true answer calls the logout handler and then emits the logout
 * event.
 */
package com.jalrirel.android.settings.ui.logout

import com.jalrirel.android.framework.viewmodel.BaseTrigger
import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.EventfulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.Triggerable
import com.jalrirel.android.framework.viewmodel.ViewModel

class DefaultLogoutSettingViewModel(private val logoutHandler: LogoutHandler) : ViewModel(), LogoutSettingViewModel,
    EventfulViewModel<LogoutSettingViewModel.Event> by EventfulViewModelImplementation() {

    // Fired with the user's answer to the logout confirmation dialog.
    private val confirmedTrigger: Triggerable<Boolean> by lazy {
        BaseTrigger.Trigger1<Boolean>().also { addTrigger(processTracker, it) }
    }

    override fun logoutClicked() {
        launch {
            emitEvent(LogoutSettingViewModel.Event.ShowConfirmation)
            // A false answer ends the coroutine without logging out.
            if (confirmedTrigger.await()) {
                unauthenticateAndLogout()
            }
        }
    }

    override fun respondedToConfirmDialog(confirmed: Boolean) {
        trigger(confirmedTrigger, confirmed)
    }

    private suspend fun unauthenticateAndLogout() {
        // Handler runs first, so the Logout event follows its completion.
        logoutHandler.onLogout()
        emitEvent(LogoutSettingViewModel.Event.Logout)
    }
}
