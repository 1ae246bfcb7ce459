/*
 * Drives an appointment booking screen. Creation loads the cached shop and the shop's time slots
 * into a Scheduling state, or into NetworkError if the slot fetch fails. Date and time picks copy
 * new form values into that state. submit matches the chosen date and time to a slot, sends the
 * request and emits a success or error event. timeSelected, dateSelected and submit all need the
 * current state to be Scheduling.
 */
package com.jalrirel.android.findmechanic.ui.schedule.repairpal.viewmodels

import com.jalrirel.android.data.api.NetworkException
import com.jalrirel.android.data.api.models.ApiException
import com.jalrirel.android.findmechanic.data.api.FindMechanicApiRequest
import com.jalrirel.android.findmechanic.repositories.RepairPalRepository
import com.jalrirel.android.framework.repository.Response
import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.EventfulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.ViewModel
import com.jalrirel.android.session.models.Session
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

class DefaultRepairPalScheduleViewModel(
  private val session: Session,
  private val repairShopId: String,
  private val repairPalRepository: RepairPalRepository,
  private val vin: String
) : ViewModel(),
  RepairPalScheduleViewModel,
  StatefulViewModel<RepairPalScheduleViewModel.State> by StatefulViewModelImplementation(),
  EventfulViewModel<RepairPalScheduleViewModel.Event> by EventfulViewModelImplementation() {

  init {
    launch {
      attemptLoadInitialState()
    }
  }

  /**
   * Loading is set first so retries also show progress. The shop comes from the cache, so only the
   * slot fetch decides between Scheduling and NetworkError.
   */
  private suspend fun attemptLoadInitialState() {
    setState(RepairPalScheduleViewModel.State.Loading)

    val repairShop = repairPalRepository.getCachedShopById(repairShopId)
    // Last name is only taken when the full name has more than one word
    val firstName: String? = session.user.name?.split(" ")?.first()
    // For "Ana Maria Lopez" this gives first "Ana" and last "Lopez", so middle words are dropped.
    // For "Ana" it gives null, which becomes "" in the state.
    val lastName: String? =
      if (session.user.name?.split(" ")?.size ?: 0 > 1) session.user.name
        ?.split(" ")?.last() else null

    when (val slotsResponse =
      repairPalRepository.getRepairPalTimeSlots(repairShopId, vin)) {
      is Response.Success -> setState(
        RepairPalScheduleViewModel.State.Scheduling(
          repairShop = repairShop,
          firstName = firstName ?: "",
          lastName = lastName ?: "",
          phoneNumber = "",
          selectedTime = null,
          selectedDate = null,
          slots = slotsResponse.value,
          vin = vin
        )
      )
      is Response.Error -> {
        // Every Error result, whatever its exception, ends in this one state.
        setState(RepairPalScheduleViewModel.State.NetworkError)
      }
    }
  }

  /**
   * Reruns the whole load, so any form values typed earlier are replaced by the session name and
   * an empty phone number.
   */
  override fun retryLoad() {
    launch { attemptLoadInitialState() }
  }

  override fun timeSelected(time: LocalTime, firstName: String, lastName: String, phoneNumber: String) {
        // Observers see two changes: Loading, then the copied Scheduling state with the new time.
        val existingState = requireSchedulingState()
        setState(RepairPalScheduleViewModel.State.Loading)
        setState(
            existingState.copy(
                firstName = firstName,
                lastName = lastName,
                phoneNumber = phoneNumber,
                selectedTime = time
            )
        )
  }

  override fun dateSelected( date: LocalDate, firstName: String, lastName: String, phoneNumber: String) {
        val existingState = requireSchedulingState()
        setState(RepairPalScheduleViewModel.State.Loading)
        setState(
            existingState.copy(
                firstName = firstName,
                lastName = lastName,
                phoneNumber = phoneNumber,
                selectedDate = date,
                selectedTime = null
            )
        )
  }

  override fun submit(firstName: String, lastName: String, phoneNumber: String) {
    val oldState = requireSchedulingState()
    // Set before the coroutine starts. On success the state stays Loading and only the event
    // signals completion.
    setState(RepairPalScheduleViewModel.State.Loading)
    launch {
        // These throws happen inside the launched coroutine, not in the caller.
        val selectedDate = oldState.selectedDate
            ?: throw IllegalStateException("No selected date!!")
        val selectedTime = oldState.selectedTime ?: throw IllegalStateException("No selected time!!")
        // first throws NoSuchElementException when no slot has both this date and this start time.
        val slot = oldState.slots.first {
                it.startTime == selectedTime && it.date == selectedDate }
        val request = FindMechanicApiRequest.RepairPalAppointmentRequest(
            userId = session.user.id,
            phoneNumber = phoneNumber,
            firstName = firstName,
            lastName = lastName,
            vin = vin,
            scheduleSlotId = slot.id,
            repairShopId = repairShopId.toInt(),
            notes = "Notes"
        )

        when (val response = repairPalRepository.createRepairPalAppointment(request)) {
            is Response.Success -> {
                emitEvent(RepairPalScheduleViewModel.Event.SuccessfullyScheduled)
            }
            is Response.Error -> {
                // An exception of any other type emits no event, but the old state is still
                // restored below.
                when (response.exception) {
                    is NetworkException -> {
                        emitEvent(RepairPalScheduleViewModel.Event.NetworkErrorWhileScheduling)
                    }
                    is ApiException -> {
                        emitEvent(RepairPalScheduleViewModel.Event.RepairPalErrorWhileScheduling)
                    }
                }

                setState(oldState)
            }
        }
    }

  }

  /**
   * The unchecked cast throws ClassCastException in Loading or NetworkError, for example when
   * submit is called again before the first request returns.
   */
  private fun requireSchedulingState() = currentState as RepairPalScheduleViewModel.State.Scheduling
}
