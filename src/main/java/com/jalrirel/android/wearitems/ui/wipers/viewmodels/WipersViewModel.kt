/*
 * Declares the wipers screen's view model: picking a replaced date for a position, reloading,
 * three states and one event for a failed save.
 */
package com.jalrirel.android.wearitems.ui.wipers.viewmodels

import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.wearitems.models.WiperReplacement
import org.threeten.bp.LocalDate

interface WipersViewModel : StatefulViewModel<WipersViewModel.State>, EventfulViewModel<WipersViewModel.Event> {
    fun replacedDateSelected(position: WiperReplacement.Position, date: LocalDate)

    fun retryLoad()

    sealed class State {
        object Loading : State()
        object NetworkError : State()
        // May be empty, which the default view model uses when nothing is found.
        data class Showing(val replacements: List<WiperReplacement>) : State()
    }

    sealed class Event {
        object NetworkErrorWhileSaving : Event()
    }
}
