package com.jalrirel.android.vehiclevalue.internal

import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.framework.viewmodel.ViewModel
import com.jalrirel.android.vehiclevalue.internal.api.VehicleValueRepository
import io.reactivex.Flowable

/**
 * Each instance is tied to the one vehicleId given at construction. It exposes its state through
 * StatefulViewModel, typed to the nested State.
 */
class VehicleValueViewModel(
    private val vehicleId: Int,
    private val vehicleValueRepository: VehicleValueRepository
) : ViewModel(), StatefulViewModel<VehicleValueViewModel.State> {

    /**
     * Because State is sealed, any subtypes must be declared in this file, so a `when` over them
     * can be exhaustive.
     */
    sealed class State

    override fun getCurrentState(): State {
        TODO("not implemented")
    }

    override fun setState(state: State) {
        TODO("not implemented")
    }

    override fun closeState() {
        TODO("not implemented")
    }

    override fun getStateStream(): Flowable<State> {
        TODO("not implemented")
    }
}
