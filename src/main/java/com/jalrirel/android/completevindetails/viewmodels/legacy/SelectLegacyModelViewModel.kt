/*
 * Loads the models for one make from the legacy repository into a selection screen's state,
 * showing a loading state first and then the list or a network error; the same load runs on
 * creation and on each retry.
 */
package com.jalrirel.android.completevindetails.viewmodels.legacy

import com.jalrirel.android.completevindetails.api.legacy.LegacyRepository
import com.jalrirel.android.completevindetails.viewmodels.SelectVehicleAttributeViewModel
import com.jalrirel.android.framework.repository.Response

class SelectLegacyModelViewModel(
  private val legacyRepository: LegacyRepository,
  private val makeId: Int
) : SelectVehicleAttributeViewModel() {
  companion object {
    private val MESSAGE_KEY = SelectVehicleAttributeViewModel.State.MessageKey.MODEL
  }

  init {
    launch {
      attemptLoadModels()
    }
  }

  private suspend fun attemptLoadModels() {
    // Each attempt resets the state to Loading, so a retry replaces any earlier error.
    setState(SelectVehicleAttributeViewModel.State(
        MESSAGE_KEY,
        SelectVehicleAttributeViewModel.State.ListState.Loading
    ))
    val modelsResponse = legacyRepository.getModels(makeId)
    // A response that is neither Success nor Error leaves the state at Loading.
    if (modelsResponse is Response.Success) {
      onAttributesLoaded(modelsResponse.value, false)
    } else if (modelsResponse is Response.Error) {
      onNetworkError()
    }
  }

  override fun retryLoad() {
    launch {
      attemptLoadModels()
    }
  }
}
