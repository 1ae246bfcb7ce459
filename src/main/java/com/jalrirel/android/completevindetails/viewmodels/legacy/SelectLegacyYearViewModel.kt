/*
 * Loads the years offered for one make and model from the legacy repository, once at construction
 * and again on retry; each attempt shows the YEAR list as loading, then passes the years to the
 * base class or reports a network error.
 */
package com.jalrirel.android.completevindetails.viewmodels.legacy

import com.jalrirel.android.completevindetails.api.legacy.LegacyRepository
import com.jalrirel.android.completevindetails.viewmodels.SelectVehicleAttributeViewModel
import com.jalrirel.android.framework.repository.Response

class SelectLegacyYearViewModel(
    private val legacyRepository: LegacyRepository,
    private val makeId: Int,
    private val modelId: Int
) : SelectVehicleAttributeViewModel() {
    init {
        launch { attemptLoad() }
    }

    private suspend fun attemptLoad() {
        setState(State(State.MessageKey.YEAR, State.ListState.Loading))
        // Here the year is the thing being chosen, so only make and model are sent, and false goes
        // to onAttributesLoaded.
        when (val response = legacyRepository.getYears(makeId, modelId)) {
            is Response.Success -> onAttributesLoaded(response.value, false)
            is Response.Error -> onNetworkError()
        }
    }

    override fun retryLoad() {
        launch { attemptLoad() }
    }
}
