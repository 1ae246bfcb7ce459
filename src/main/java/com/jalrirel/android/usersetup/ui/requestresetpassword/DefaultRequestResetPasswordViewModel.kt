/*
 * Handles a password-reset request screen. The screen starts showing the form with no previous
 * input. Each submitted email switches the state to loading, asks the repository for a reset and
 * turns the response into a one-off success or failure event. The state then goes back to the
 * form.
 */
package com.jalrirel.android.usersetup.ui.requestresetpassword

import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.EventfulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.ViewModel
import com.jalrirel.android.logger.Logger
import com.jalrirel.android.userupdate.repository.UserUpdateRepository

/**
 * Default implementation of [RequestResetPasswordViewModel]
 */
internal class DefaultRequestResetPasswordViewModel constructor(
    private val userUpdateRepository: UserUpdateRepository,
    private val logger: Logger) : ViewModel(), RequestResetPasswordViewModel,
    StatefulViewModel<RequestResetPasswordViewModel.State> by StatefulViewModelImplementation(),
    EventfulViewModel<RequestResetPasswordViewModel.Event> by EventfulViewModelImplementation() {

    init {
        setState(RequestResetPasswordViewModel.State.Showing(null))
    }

    override fun onEmailSubmitted(email: String) {
        launch {
            logger.i("requesting password reset...")
            // Loading is set before the suspending repository call, so the form is replaced while
            // the request is pending.
            setState(RequestResetPasswordViewModel.State.Loading)
            val response = userUpdateRepository.requestResetPassword(email)
            // Success and EmailNotFound are compared by equality, while NetworkIssue is
            // type-checked because it carries an exception.
            if (response == UserUpdateRepository.RequestResetPasswordResponse.Success) {
                logger.i("request reset success")
                emitEvent(RequestResetPasswordViewModel.Event.Successful(email))
            }
            else if (response is UserUpdateRepository.RequestResetPasswordResponse.NetworkIssue) {
                logger.e(response.exception, "request reset failed", "network error")
                emitEvent(RequestResetPasswordViewModel.Event.RequestResetFailed.NetworkError)
            }
            else if (response == UserUpdateRepository.RequestResetPasswordResponse.EmailNotFound) {
                logger.i("request reset password failed", "invalid email")
                emitEvent(RequestResetPasswordViewModel.Event.RequestResetFailed.InvalidEmail)
            }
            // Runs after every branch, even for a response matching none of the three checks,
            // which emits no event; previousInput keeps the email for refilling the form.
            setState(RequestResetPasswordViewModel.State.Showing(previousInput = email))
        }
    }

}
