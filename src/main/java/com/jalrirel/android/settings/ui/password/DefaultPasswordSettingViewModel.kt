/*
 * Requests a password reset mail when the user asks to change the password. In a coroutine it
 * fetches the logged-in user, takes their email and asks the backend for a reset mail. Exactly one
 * event follows each click: ResetMailSent with the address, or NetworkError.
 */
package com.jalrirel.android.settings.ui.password

import com.jalrirel.android.framework.repository.Response
import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.EventfulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.ViewModel
import com.jalrirel.android.userauth.repository.UserAuthRepository
import com.jalrirel.android.userupdate.repository.UserUpdateRepository
import com.jalrirel.android.userupdate.repository.UserUpdateRepository.RequestResetPasswordResponse

class DefaultPasswordSettingViewModel(
    private val userUpdateRepository: UserUpdateRepository,
    private val userAuthRepository: UserAuthRepository
) : ViewModel(), PasswordSettingViewModel,
    EventfulViewModel<PasswordSettingViewModel.Event> by EventfulViewModelImplementation() {

    override fun changePasswordClicked() {
        launch {
            // The mail goes to the address the backend holds for the signed-in user.
            val user = userAuthRepository.getLoggedInUser()
            // A failed fetch or a user without an email gives null, which skips the reset request
            // and reports NetworkError.
            val email = (user as? Response.Success)?.value?.email
            // Any reset response other than Success is reported as a network error.
            emitEvent(
                if (email != null && userUpdateRepository.requestResetPassword(email) == RequestResetPasswordResponse.Success)
                    PasswordSettingViewModel.Event.ResetMailSent(email)
                else PasswordSettingViewModel.Event.NetworkError
            )
        }
    }
}
