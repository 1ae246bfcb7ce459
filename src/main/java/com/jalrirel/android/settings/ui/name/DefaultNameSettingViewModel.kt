/*
 * Holds the user's name. The state starts from the session's user, and an entered name is sent to
 * the backend in a coroutine. On success the state becomes the name the backend returns. On any
 * error a SaveFailed event is emitted and the state is left as it was.
 */
package com.jalrirel.android.settings.ui.name

import com.jalrirel.android.framework.repository.Response
import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.EventfulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.ViewModel
import com.jalrirel.android.session.models.Session
import com.jalrirel.android.userupdate.api.UpdateUserRequest
import com.jalrirel.android.userupdate.repository.UserUpdateRepository

class DefaultNameSettingViewModel(
    private val session: Session,
    private val userUpdateRepository: UserUpdateRepository
) : ViewModel(), NameSettingViewModel,
    StatefulViewModel<String> by StatefulViewModelImplementation(),
    EventfulViewModel<NameSettingViewModel.Event> by EventfulViewModelImplementation() {

    init {
        // A missing name becomes the empty string, so the state is never null.
        setState(session.user.name.orEmpty())
    }

    override fun nameEntered(name: String) {
        launch {
            // The state follows the response, not the typed text, so what shows is what the
            // backend returned.
            when (val response = userUpdateRepository.updateUser(session.userId, UpdateUserRequest(name = name))) {
                is Response.Success -> setState(response.value.name.orEmpty())
                is Response.Error -> emitEvent(NameSettingViewModel.Event.SaveFailed)
            }
        }
    }
}
