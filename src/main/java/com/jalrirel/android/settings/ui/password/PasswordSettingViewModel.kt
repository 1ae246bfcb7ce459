package com.jalrirel.android.settings.ui.password

import com.jalrirel.android.framework.viewmodel.EventfulViewModel

/**
 * The password setting: a new password is set through a reset mail to the account's address.
 */
interface PasswordSettingViewModel : EventfulViewModel<PasswordSettingViewModel.Event> {
    /**
     * Requests a reset mail to the signed-in user's address.
     */
    fun changePasswordClicked()

    sealed class Event {
        // Carries the address the mail went to, for the message shown.
        data class ResetMailSent(val email: String) : Event()
        // Sent on any failure, including when no address was found.
        object NetworkError : Event()
    }
}
