/*
 * Loads one vehicle's value when the view model is built and reports progress as a stream of
 * states. The init block publishes Loading, then a launched block asks the repository and replaces
 * it with Loaded or Error. Every state call is forwarded to one shared
 * StatefulViewModelImplementation.
 */
package com.jalrirel.android.vehiclevalue.internal

import com.jalrirel.android.framework.repository.Response
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.ViewModel
import com.jalrirel.android.vehiclevalue.internal.api.VehicleValueRepository
import io.reactivex.Flowable

class VehicleValueViewModel(
    private val vehicleId: Int,
    private val vehicleValueRepository: VehicleValueRepository
) : ViewModel(), StatefulViewModel<VehicleValueViewModel.State> {

    /**
     * Because State is sealed, its subtypes are all known at compile time, so a `when` over them
     * can be exhaustive.
     */
    sealed class State {
        object Loading : State()
        data class Loaded(val value: VehicleValue) : State()
        data class Error(val exception: Exception) : State()
    }

    private val state = StatefulViewModelImplementation<State>()

    init {
        // Loading is set before the launch so it comes ahead of the result.
        setState(State.Loading)
        launch {
            // As an expression, this when must cover every Response case; an Error passes its
            // exception on.
            setState(when (val response = vehicleValueRepository.getVehicleValue(vehicleId)) {
                is Response.Success -> State.Loaded(response.value)
                is Response.Error -> State.Error(response.exception)
            })
        }
    }

    override val currentState: State
        get() = state.currentState

    /**
     * The parameter shadows the field, so this.state is needed to reach the delegate.
     */
    override fun setState(state: State) = this.state.setState(state)

    override fun closeState() = state.closeState()

    override fun getStateStream(): Flowable<State> = state.getStateStream()
}
