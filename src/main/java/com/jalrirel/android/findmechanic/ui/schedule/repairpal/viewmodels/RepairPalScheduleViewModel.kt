package com.jalrirel.android.findmechanic.ui.schedule.repairpal.viewmodels

import com.jalrirel.android.findmechanic.data.models.RepairPalShop
import com.jalrirel.android.findmechanic.data.models.ScheduleSlot
import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

/**
 * Books a time at a RepairPal shop for the vehicle.
 */
interface RepairPalScheduleViewModel :
    StatefulViewModel<RepairPalScheduleViewModel.State>,
    EventfulViewModel<RepairPalScheduleViewModel.Event> {

    sealed class State {
        object Loading : State()
        object NetworkError : State()
        data class Scheduling(
            val repairShop: RepairPalShop,
            val firstName: String,
            val lastName: String,
            val phoneNumber: String,
            val selectedTime: LocalTime?,
            val selectedDate: LocalDate?,
            val slots: List<ScheduleSlot>,
            val vin: String
        ) : State()
    }

    sealed class Event {
        object SuccessfullyScheduled : Event()
        object NetworkErrorWhileScheduling : Event()
        object RepairPalErrorWhileScheduling : Event()
    }

    fun retryLoad()

    fun timeSelected(time: LocalTime, firstName: String, lastName: String, phoneNumber: String)

    fun dateSelected(date: LocalDate, firstName: String, lastName: String, phoneNumber: String)

    fun submit(firstName: String, lastName: String, phoneNumber: String)
}
