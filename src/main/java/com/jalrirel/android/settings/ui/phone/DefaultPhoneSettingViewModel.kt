/*
 * Holds the user's phone number. The state starts from the session's user, and an entered number
 * is sent to the backend in a coroutine. On success the state becomes the number the backend
 * returns. An error is reported as InvalidPhoneNumber when it is an ApiException of type
 * BAD_FORMAT, and as NetworkError otherwise.
 */
package com.jalrirel.android.settings.ui.phone

import com.jalrirel.android.data.api.models.ApiException
import com.jalrirel.android.framework.repository.Response
import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.EventfulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.ViewModel
import com.jalrirel.android.session.models.Session
import com.jalrirel.android.userupdate.api.UpdateUserRequest
import com.jalrirel.android.userupdate.repository.UserUpdateRepository

class DefaultPhoneSettingViewModel(
    private val session: Session,
    private val userUpdateRepository: UserUpdateRepository
) : ViewModel(), PhoneSettingViewModel,
    StatefulViewModel<String> by StatefulViewModelImplementation(),
    EventfulViewModel<PhoneSettingViewModel.Event> by EventfulViewModelImplementation() {

    init {
        // A missing number becomes the empty string, so the state is never null.
        setState(session.user.phoneNumber.orEmpty())
    }

    override fun phoneNumberEntered(phoneNumber: String) {
        launch {
            // Example: an error whose exception is not an ApiException gives null after the safe
            // cast, so its type never equals BAD_FORMAT and NetworkError is emitted.
            when (val response = userUpdateRepository.updateUser(session.userId, UpdateUserRequest(phoneNumber = phoneNumber))) {
                is Response.Success -> setState(response.value.phoneNumber.orEmpty())
                // The backend refuses a number it can't normalize as a bad format.
                is Response.Error -> emitEvent(
                    if ((response.exception as? ApiException)?.error?.type == ApiException.Type.BAD_FORMAT) PhoneSettingViewModel.Event.InvalidPhoneNumber
                    else PhoneSettingViewModel.Event.NetworkError
                )
            }
        }
    }
}
