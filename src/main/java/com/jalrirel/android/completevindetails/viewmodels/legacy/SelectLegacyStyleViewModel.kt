/*
 * Loads the styles for one make, model and year from the legacy repository, once at construction
 * and again on retry; each attempt shows the STYLE list as loading, then passes the styles to the
 * base class or reports a network error.
 */
package com.jalrirel.android.completevindetails.viewmodels.legacy

import com.jalrirel.android.completevindetails.api.legacy.LegacyRepository
import com.jalrirel.android.completevindetails.viewmodels.SelectVehicleAttributeViewModel
import com.jalrirel.android.framework.repository.Response

class SelectLegacyStyleViewModel(
    private val legacyRepository: LegacyRepository,
    private val makeId: Int,
    private val modelId: Int,
    private val year: Int
) : SelectVehicleAttributeViewModel() {
    init {
        launch { attemptLoad() }
    }

    private suspend fun attemptLoad() {
        setState(State(State.MessageKey.STYLE, State.ListState.Loading))
        // The legacy repository takes make, model, then year, while the AAIA calls put the year
        // first, so swapping these arguments would still compile.
        when (val response = legacyRepository.getStyles(makeId, modelId, year)) {
            is Response.Success -> onAttributesLoaded(response.value, true)
            is Response.Error -> onNetworkError()
        }
    }

    /**
     * A retry repeats the whole attempt, including the reset to the loading state.
     */
    override fun retryLoad() {
        launch { attemptLoad() }
    }
}
