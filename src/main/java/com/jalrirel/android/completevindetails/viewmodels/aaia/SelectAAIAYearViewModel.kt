/*
 * Fetches vehicle years from the repository when the view model is created and again on each
 * retry, showing a loading state and then either the years or a network error.
 */
package com.jalrirel.android.completevindetails.viewmodels.aaia

import com.jalrirel.android.completevindetails.api.aaia.AAIARepository
import com.jalrirel.android.completevindetails.viewmodels.SelectVehicleAttributeViewModel
import com.jalrirel.android.framework.repository.Response

class SelectAAIAYearViewModel(private val aaiaRepository: AAIARepository) : SelectVehicleAttributeViewModel() {
    companion object {
        private val MESSAGE_KEY = State.MessageKey.YEAR
    }

    init {
        launch {
            attemptLoadYears()
        }
    }

    private suspend fun attemptLoadYears() {
        // Loading is set before the suspended call so the screen shows progress while the request
        // runs.
        setState(State(MESSAGE_KEY, State.ListState.Loading))
        val yearsNetworkResult = aaiaRepository.getYears()
        when (yearsNetworkResult) {
            is Response.Success -> {
                onAttributesLoaded(yearsNetworkResult.value, false)
            }
            is Response.Error -> onNetworkError()
        }
    }

    /**
     * Reruns the same load as the constructor, so a retry starts again from the loading state.
     */
    override fun retryLoad() {
        launch {
            attemptLoadYears()
        }
    }

}
