/*
 * Contract for the battery page: a state stream and an event stream, a reload, and a handler for a
 * chosen replacement date. Showing holds both responses whole, so each section can show its own
 * success, not-found or error result.
 */
package com.jalrirel.android.wearitems.ui.battery.mainpage.viewmodels

import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.wearitems.WearItemsRepoResponse
import com.jalrirel.android.wearitems.models.BatteryReplacement
import com.jalrirel.android.wearitems.models.BatteryRestingVoltage
import org.threeten.bp.LocalDate

interface BatteryViewModel : StatefulViewModel<BatteryViewModel.State>, EventfulViewModel<BatteryViewModel.Event> {
    fun reloadInformation()

    fun replacedDateSelected(date: LocalDate)

    sealed class State {
        object Loading : State()

        // Each response goes to one BatteryWearUpdateView; only a RepoError shows that section's
        // retry.
        data class Showing(
            val restingVoltage: WearItemsRepoResponse<BatteryRestingVoltage>,
            val replacement: WearItemsRepoResponse<BatteryReplacement>,
            val shouldShowRestingVoltageTest: Boolean
        ) : State()
    }

    sealed class Event {
        /**
         * A failed save is sent as a one-off event rather than state, so it is shown once instead
         * of persisting.
         */
        object InformationSaveNetworkError : Event()
    }
}
