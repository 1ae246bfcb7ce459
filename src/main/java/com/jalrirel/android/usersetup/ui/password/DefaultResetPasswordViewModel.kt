/*
 * Drives the reset-password screen by keeping a loading flag as state and turning the repository's
 * reset result into one-off UI events. submitNewPassword sets loading, then inside launch calls
 * resetPassword with the new password and the token given at construction. It then logs the
 * outcome, tracks failures through the app event service, emits the matching event and clears
 * loading. The loading flag is the only guard against overlapping submissions.
 */
package com.jalrirel.android.usersetup.ui.password

import com.jalrirel.android.events.app.AppEventService
import com.jalrirel.android.events.app.Meta
import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.EventfulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.ViewModel
import com.jalrirel.android.logger.Logger
import com.jalrirel.android.userupdate.repository.UserUpdateRepository
import io.reactivex.Flowable

class DefaultResetPasswordViewModel(
    val resetPasswordToken: String?,
    val userUpdateRepository: UserUpdateRepository,
    val appEventService: AppEventService,
    val logger: Logger
): ViewModel(), ResetPasswordViewModel, StatefulViewModel<ResetPasswordViewModel.State> by StatefulViewModelImplementation(),
    EventfulViewModel<ResetPasswordViewModel.Events> by EventfulViewModelImplementation() {
    init {
        // Starts idle so that the first submitNewPassword call gets past the loading check.
        setState(ResetPasswordViewModel.State(loading = false))
    }

    override fun submitNewPassword(newPassword: String) {
        // Drops any submit made while a request is still running, so a double tap does not send a
        // second reset.
        if (currentState.loading) return
        setState(ResetPasswordViewModel.State(loading = true))
        launch {
            // Each of the four response cases leads to exactly one emitted event; the token may be
            // null and is passed on unchanged.
            when (val response = userUpdateRepository.resetPassword(newPassword, resetPasswordToken)) {
                UserUpdateRepository.ResetPasswordResponse.PasswordWeakOrInvalid -> {
                    logger.i("reset password error: weak or invalid password")
                    // Only the three failure cases are tracked, each under the same event name
                    // with a different reason value.
                    appEventService.track("password reset failed", Meta().apply {
                        data["reason"] = "invalid password"
                    })
                    emitEvent(ResetPasswordViewModel.Events.ShowWeakOrInvalidPasswordMessage)
                }
                is UserUpdateRepository.ResetPasswordResponse.Changed -> {
                    logger.i("password changed", response.user.id)
                    emitEvent(ResetPasswordViewModel.Events.PasswordChanged)
                }
                is UserUpdateRepository.ResetPasswordResponse.NetworkIssue -> {
                    logger.i("reset password error: network error")
                    appEventService.track("password reset failed", Meta().apply {
                        data["reason"] = "network error"
                    })
                    emitEvent(ResetPasswordViewModel.Events.ShowNetworkErrorMessage)
                }
                UserUpdateRepository.ResetPasswordResponse.TokenExpired -> {
                    logger.i("reset password error: invalid token")
                    appEventService.track("password reset failed", Meta().apply {
                        data["reason"] = "invalid token"
                    })
                    emitEvent(ResetPasswordViewModel.Events.TokenExpired)
                }
            }
            // Runs after whichever branch matched, so the screen leaves the loading state on
            // success and on every failure response.
            setState(ResetPasswordViewModel.State(loading = false))
        }
    }
}
