package com.jalrirel.android.activatepremium.viewmodels

import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModel

/** Argument under which the screen gets the activation code it starts with. */
const val ACTIVATION_CODE_KEY = "activation_code"

/**
 * Activates premium with an activation code.
 */
interface ActivatePremiumViewModel : StatefulViewModel<ActivatePremiumViewModel.State>, EventfulViewModel<ActivatePremiumViewModel.Event> {
    fun registrationCodeEntered(code: String)

    sealed class State {
        data class Loading(val code: String?) : State()
        object Subscribing : State()
        object Subscribed : State()
    }

    sealed class Event {
        /**
         * Errors are one-off events rather than states, so the screen keeps its current state
         * while showing them.
         */
        sealed class Error : Event() {
            object NetworkError : Error()
            object InvalidCode : Error()
            object AlreadyTaken : Error()
        }
    }
}
