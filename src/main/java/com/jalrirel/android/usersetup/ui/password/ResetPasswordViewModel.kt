package com.jalrirel.android.usersetup.ui.password

import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModel

/**
 * The screen where a user sets a new password with a mailed reset token.
 */
interface ResetPasswordViewModel : StatefulViewModel<ResetPasswordViewModel.State>,
    EventfulViewModel<ResetPasswordViewModel.Events> {

    /**
     * Uses the token the view model was built with. The answer comes as an event.
     */
    fun submitNewPassword(newPassword: String)

    /**
     * Drives the screen's loading view.
     */
    data class State(val loading: Boolean)

    sealed class Events {
        object PasswordChanged : Events()
        object ShowWeakOrInvalidPasswordMessage : Events()
        object ShowNetworkErrorMessage : Events()
        object TokenExpired : Events()
    }
}
