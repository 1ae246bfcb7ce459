/*
 * Contract for the reset-password request screen: onEmailSubmitted starts a request. State is
 * either the form, with the earlier input or null, or loading. Event reports success with the
 * email or one of two failures.
 */
package com.jalrirel.android.usersetup.ui.requestresetpassword

import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModel

/**
 * The screen where a user asks for a reset-password mail by email.
 */
interface RequestResetPasswordViewModel : StatefulViewModel<RequestResetPasswordViewModel.State>,
    EventfulViewModel<RequestResetPasswordViewModel.Event> {

    fun onEmailSubmitted(email: String)

    sealed class State {
        data class Showing(val previousInput: String?) : State()
        object Loading : State()
    }

    sealed class Event {
        data class Successful(val email: String) : Event()
        /**
         * The failures share a parent so they can be matched together or one by one.
         */
        sealed class RequestResetFailed : Event() {
            object NetworkError : RequestResetFailed()
            object InvalidEmail : RequestResetFailed()
        }
    }
}
