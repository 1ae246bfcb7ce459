/*
 * Runs the registration screen's flow. It starts on the registration form, switches to a loading
 * state when a request arrives, and calls the auth repository inside a launched coroutine. The
 * result goes out as an event, either the registered user or the error response. State and event
 * handling are delegated, so observers read state to decide what to render and events for one-off
 * outcomes.
 */
package com.jalrirel.android.usersetup.ui.registration

import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.EventfulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.ViewModel
import com.jalrirel.android.logger.Logger
import com.jalrirel.android.userauth.RegisterRequest
import com.jalrirel.android.userauth.repository.UserAuthRepository
import com.jalrirel.android.userauth.repository.UserAuthRepository.RegisterResponse
import com.jalrirel.android.usersetup.ui.registration.RegistrationViewModel.Event
import com.jalrirel.android.usersetup.ui.registration.RegistrationViewModel.State

class DefaultRegistrationViewModel(
    private val userAuthRepository: UserAuthRepository,
    private val logger: Logger
) : ViewModel(),
    RegistrationViewModel,
    StatefulViewModel<State> by StatefulViewModelImplementation<State>(),
    EventfulViewModel<Event> by EventfulViewModelImplementation<Event>() {

    init {
        // Set at construction so observers get the form state before any request is made.
        setState(State.ShowingRegistration)
    }

    private suspend fun register(request: RegisterRequest) {
        when(val response = userAuthRepository.register(request)) {
            is UserAuthRepository.RegisterResponse.Registered -> {
                logger.i("register success", response.user.id)
                emitEvent(Event.Registered(response.user))
                // Returning here skips the final reset, so after success the state stays loading
                // while the registered event is handled.
                return
            }
            is UserAuthRepository.RegisterResponse.RegistrationError -> {
                // Each error case only logs its own reason. NetworkError is matched by type and
                // the others by identity. All of them then emit the same error event.
                when(response) {
                    RegisterResponse.RegistrationError.AccountAlreadyExists -> logger.i("register fail", "email already taken")
                    RegisterResponse.RegistrationError.ExpiredActivationCode -> logger.i("register fail", "expired activation code")
                    RegisterResponse.RegistrationError.UnprocessableActivationCode -> logger.i("register fail", "unprocessable activation code")
                    RegisterResponse.RegistrationError.InvalidEmail -> logger.i("register fail", "invalid email")
                    RegisterResponse.RegistrationError.InvalidPhoneNumber -> logger.i("register fail", "invalid phone number")
                    RegisterResponse.RegistrationError.InvalidSensorCode -> logger.i("register fail", "invalid sensor code")
                    is RegisterResponse.RegistrationError.NetworkError -> logger.i("register fail", "network unavailable")
                    RegisterResponse.RegistrationError.WeakOrInvalidPassword -> logger.i("register fail", "invalid password")
                }
                emitEvent(Event.ErrorRegistering(response))
            }
        }
        // Reached only after an error, which returns the screen to the form so the user can retry.
        setState(State.ShowingRegistration)
    }

    override fun registerRequested(request: RegisterRequest) {
        logger.i("attempting to register")
        // Loading is set before the launch, so observers see it before the repository call begins.
        setState(State.LoadingRegistration)
        // The call runs asynchronously, so this method returns before any result arrives.
        launch { register(request) }
    }
}
