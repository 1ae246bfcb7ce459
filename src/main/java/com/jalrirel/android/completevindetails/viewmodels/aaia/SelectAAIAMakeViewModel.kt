/*
 * Fetches the makes for one fixed year as soon as it is constructed. It first marks the list as
 * loading, then hands the results or a network error to the base class; retryLoad reruns the same
 * sequence.
 */
package com.jalrirel.android.completevindetails.viewmodels.aaia

import com.jalrirel.android.completevindetails.api.aaia.AAIARepository
import com.jalrirel.android.completevindetails.viewmodels.SelectVehicleAttributeViewModel
import com.jalrirel.android.framework.repository.Response

class SelectAAIAMakeViewModel(
  private val aaiaRepository: AAIARepository,
  private val year: Int) : SelectVehicleAttributeViewModel() {

  init{
    launch{
      attemptLoadMakes()
    }
  }

  private suspend fun attemptLoadMakes(){
    setState(State(MESSAGE_KEY, State.ListState.Loading))
    val makesResponse = aaiaRepository.getMakes(year)
    when(makesResponse){
      is Response.Success -> onAttributesLoaded(makesResponse.value, false)
      is Response.Error -> onNetworkError()
    }
  }

  override fun retryLoad(){
    launch{ attemptLoadMakes() }
  }



  companion object {
    /**
     * Every state this model sets is tagged as a make list.
     */
    private val MESSAGE_KEY = State.MessageKey.MAKE
  }
}
