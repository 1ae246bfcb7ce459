package com.jalrirel.android.settings.ui.logout

import com.jalrirel.android.framework.viewmodel.EventfulViewModel

/**
 * The logout setting: a click asks for confirmation, and a confirmed answer logs out.
 */
interface LogoutSettingViewModel : EventfulViewModel<LogoutSettingViewModel.Event> {
    /**
     * Asks for confirmation before anything is logged out.
     */
    fun logoutClicked()

    /**
     * The answer from the confirmation dialog, true when confirmed.
     */
    fun respondedToConfirmDialog(confirmed: Boolean)

    sealed class Event {
        object ShowConfirmation : Event()
        object Logout : Event()
    }
}
