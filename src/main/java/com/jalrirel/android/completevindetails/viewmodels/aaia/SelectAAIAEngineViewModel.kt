/*
 * Loads AAIA engines for a chosen year, make, model and submodel as an optional step. Each attempt
 * first shows Loading under the ENGINE prompt, then either lists the engines or shows the network
 * error.
 */
package com.jalrirel.android.completevindetails.viewmodels.aaia

import com.jalrirel.android.completevindetails.api.aaia.AAIARepository
import com.jalrirel.android.completevindetails.viewmodels.SelectVehicleAttributeViewModel
import com.jalrirel.android.framework.repository.Response

class SelectAAIAEngineViewModel(
    private val aaiaRepository: AAIARepository,
    private val year: Int,
    private val makeId: Int,
    private val modelId: Int,
    private val submodelId: Int
) : SelectVehicleAttributeViewModel() {
    init {
        launch { attemptLoad() }
    }

    private suspend fun attemptLoad() {
        setState(State(State.MessageKey.ENGINE, State.ListState.Loading))
        when (val response = aaiaRepository.getEngines(year, makeId, modelId, submodelId)) {
            is Response.Success -> onAttributesLoaded(response.value, true)
            is Response.Error -> onNetworkError()
        }
    }

    /**
     * Retrying runs attemptLoad again, so the state returns to Loading before the new request.
     */
    override fun retryLoad() {
        launch { attemptLoad() }
    }
}
