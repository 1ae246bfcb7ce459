/*
 * Base for one step's list. Subclasses load the choices and report them through onAttributesLoaded
 * or onNetworkError, which update the shared State the screen observes. retryLoad starts loading
 * again.
 */
package com.jalrirel.android.completevindetails.viewmodels

import com.jalrirel.android.completevindetails.models.VehicleAttribute
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.ViewModel

/**
 * One step of completing a VIN's details: loads the list to choose from.
 */
abstract class SelectVehicleAttributeViewModel : ViewModel(),
    StatefulViewModel<SelectVehicleAttributeViewModel.State> by StatefulViewModelImplementation() {

    abstract fun retryLoad()

    /** Keeps the step's message; an optional step may be skipped with "don't know". */
    protected fun onAttributesLoaded(attributes: List<VehicleAttribute>, isOptional: Boolean) {
        // copy reads currentState, so a subclass must first set a full State with its MessageKey,
        // such as Loading, before reporting. This helper passes preselectedAttribute as null.
        setState(currentState.copy(listState = State.ListState.WithAttributes(attributes, null, isOptional)))
    }

    protected fun onNetworkError() {
        setState(currentState.copy(listState = State.ListState.NetworkError))
    }

    /**
     * messageKey picks the step's prompt and stays fixed through loading, error and loaded states.
     */
    data class State(val messageKey: MessageKey, val listState: ListState) {
        enum class MessageKey { MAKE, MODEL, YEAR, STYLE, SUBMODEL, ENGINE }

        sealed class ListState {
            object Loading : ListState()
            object NetworkError : ListState()
            data class WithAttributes(
                val attributes: List<VehicleAttribute>,
                val preselectedAttribute: VehicleAttribute?,
                val isOptional: Boolean
            ) : ListState()
        }
    }
}
