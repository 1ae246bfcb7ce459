/*
 * Loads the models for one year and make from the AAIA repository for the attribute picker, once
 * at construction and again on each retry; each attempt first shows the MODEL list as loading,
 * then hands the list to the base class or reports a network error.
 */
package com.jalrirel.android.completevindetails.viewmodels.aaia

import com.jalrirel.android.completevindetails.api.aaia.AAIARepository
import com.jalrirel.android.completevindetails.viewmodels.SelectVehicleAttributeViewModel
import com.jalrirel.android.framework.repository.Response

class SelectAAIAModelViewModel(
    private val aaiaRepository: AAIARepository,
    private val year: Int,
    private val makeId: Int
) : SelectVehicleAttributeViewModel() {
    init {
        launch { attemptLoad() }
    }

    private suspend fun attemptLoad() {
        setState(State(State.MessageKey.MODEL, State.ListState.Loading))
        // The model step passes false as the second argument of onAttributesLoaded, where the
        // submodel step passes true.
        when (val response = aaiaRepository.getModels(year, makeId)) {
            is Response.Success -> onAttributesLoaded(response.value, false)
            is Response.Error -> onNetworkError()
        }
    }

    /**
     * Each retry runs a whole new attempt, so the list goes back to the loading state before the
     * request is sent again.
     */
    override fun retryLoad() {
        launch { attemptLoad() }
    }
}
