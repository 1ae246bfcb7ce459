/*
 * Declares the oil screen's view model: three user actions, four states the screen renders and one
 * event for a failed save.
 */
package com.jalrirel.android.wearitems.ui.oil.viewmodels

import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.wearitems.models.OilReplacement

interface OilViewModel : StatefulViewModel<OilViewModel.State>, EventfulViewModel<OilViewModel.Event> {
    /**
     * interval is the picker's current value, sent along with each entered mileage.
     */
    fun enteredMileage(mileageValue: Int, interval: Int)

    fun retryLoad()

    fun updatedInterval(intervalValue: Int)

    sealed class State {
        object Loading : State()
        object NetworkError : State()
        data class Showing(val recommendedOilChangeMiles: Int, val oilReplacement: OilReplacement) : State()
        // No recorded change; the screen still shows the picker, bound without a replacement.
        data class NoData(val recommendedOilChangeMiles: Int) : State()
    }

    sealed class Event {
        object NetworkErrorWhileSaving : Event()
    }
}
