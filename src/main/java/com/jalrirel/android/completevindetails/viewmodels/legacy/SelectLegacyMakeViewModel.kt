/*
 * Loads the list of vehicle makes from the legacy repository for a selection screen. Construction
 * starts the first load, and retryLoad runs the same attempt again. Each attempt shows a loading
 * list before the repository call returns.
 */
package com.jalrirel.android.completevindetails.viewmodels.legacy

import com.jalrirel.android.completevindetails.api.legacy.LegacyRepository
import com.jalrirel.android.completevindetails.viewmodels.SelectVehicleAttributeViewModel
import com.jalrirel.android.framework.repository.Response

class SelectLegacyMakeViewModel(private val legacyRepository: LegacyRepository) :
    SelectVehicleAttributeViewModel() {
    init {
        launch {
            attemptLoadMakes()
        }
    }

    /**
     * Loading is set before the suspending call, so a retry after an error replaces the error
     * state first.
     */
    private suspend fun attemptLoadMakes() {
        setState(
            State(
                MESSAGE_KEY,
                State.ListState.Loading
            )
        )
        // Success hands the makes over as a required step (isOptional = false); any error
        // response goes to the shared network-error path.
        when (val response = legacyRepository.getMakes()) {
            is Response.Success -> onAttributesLoaded(response.value, isOptional = false)
            is Response.Error -> onNetworkError()
        }
    }

    override fun retryLoad() {
        launch {
            attemptLoadMakes()
        }
    }

    companion object {
        /**
         * This key is used for every state this class sets.
         */
        private val MESSAGE_KEY = State.MessageKey.MAKE
    }
}
