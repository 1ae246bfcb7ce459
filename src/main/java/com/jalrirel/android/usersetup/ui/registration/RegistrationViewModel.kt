/*
 * Contract between the registration screen and its view model: the screen passes the filled-in
 * request to registerRequested. It observes a State that is either showing the form or loading,
 * and receives one-off events carrying the registered user or the registration error.
 */
package com.jalrirel.android.usersetup.ui.registration

import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.user.User
import com.jalrirel.android.userauth.RegisterRequest
import com.jalrirel.android.userauth.repository.UserAuthRepository.RegisterResponse

/**
 * The screen where a new user makes an account.
 */
interface RegistrationViewModel : StatefulViewModel<RegistrationViewModel.State>,
    EventfulViewModel<RegistrationViewModel.Event> {

    fun registerRequested(request: RegisterRequest)

    /**
     * The only states are ShowingRegistration and LoadingRegistration, so a screen can decide what
     * to show from whether the state is LoadingRegistration.
     */
    sealed class State {
        object ShowingRegistration : State()
        object LoadingRegistration : State()
    }

    sealed class Event {
        data class Registered(val user: User) : Event()
        data class ErrorRegistering(val error: RegisterResponse.RegistrationError) : Event()
    }
}
