/*
 * Declares the tires screen's view model: user actions for choosing a tire and finishing or
 * cancelling the coin test, three states and two events.
 */
package com.jalrirel.android.wearitems.ui.tires.viewmodels

import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.wearitems.models.TireTread
import java.util.Currency

interface TiresViewModel : StatefulViewModel<TiresViewModel.State>, EventfulViewModel<TiresViewModel.Event> {
    fun onPennyTestComplete(measurement: Double)

    fun onTireSelected(position: TireTread.Position)

    fun pennyTestCancelled()

    fun retryLoad()

    sealed class State {
        object Loading : State()
        object NetworkError : State()
        data class ShowingTireTreads(val tireTreads: List<TireTread>) : State()
    }

    sealed class Event {
        object NetworkError : Event()
        /**
         * Carries the tire and the currency whose symbol goes into the test dialog's title.
         */
        data class GoToPennyTest(val position: TireTread.Position, val currency: Currency) : Event()
    }
}
