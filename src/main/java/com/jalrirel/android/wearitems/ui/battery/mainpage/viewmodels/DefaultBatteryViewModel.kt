/*
 * Drives the battery screen's state. On creation and on each reload it shows Loading, fetches the
 * vehicle's latest resting voltage and its last battery replacement one after the other, then
 * shows both together with a cached feature flag. Picking a replacement date tracks the choice and
 * saves it, then either swaps in the saved replacement or restores the previous screen and emits
 * an error event.
 */
package com.jalrirel.android.wearitems.ui.battery.mainpage.viewmodels

import com.jalrirel.android.features.FeaturesRepository
import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.EventfulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.ViewModel
import com.jalrirel.android.session.models.Session
import com.jalrirel.android.wearitems.WearItemsRepoResponse
import com.jalrirel.android.wearitems.WearItemsRepository
import com.jalrirel.android.wearitems.apirequest.BatteryReplacementRequest
import com.jalrirel.android.wearitems.internal.engagement.WearItemsEngagement
import org.json.JSONObject
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

internal class DefaultBatteryViewModel(
        private val session: Session,
        private val wearItemsRepository: WearItemsRepository,
        private val vin: String,
        private val featuresRepository: FeaturesRepository,
        private val engagement: WearItemsEngagement
) : BatteryViewModel,
        StatefulViewModel<BatteryViewModel.State> by StatefulViewModelImplementation(),
        EventfulViewModel<BatteryViewModel.Event> by EventfulViewModelImplementation(),
        ViewModel() {

    init {
        launch {
            loadBatteryInformation()
        }
    }

    override fun reloadInformation() {
        launch {
            loadBatteryInformation()
        }
    }

    override fun replacedDateSelected(date: LocalDate) {
        launch {
            engagement.track("reported battery replacement date", JSONObject().put("replaced at", DateTimeFormatter.ISO_LOCAL_DATE.format(date)))
            attemptUpdateDateSelected(date)
        }
    }

    private suspend fun loadBatteryInformation() {
        setState(BatteryViewModel.State.Loading)
        val restingVoltageResponse = wearItemsRepository.getLatestRestingVoltage(vin = vin)
        // This call starts only after the voltage call returns. Both responses go into the state
        // whether they succeeded or not.
        val latestReplacementResponse = wearItemsRepository.getLatestBatteryReplacement(vin = vin)
        // Read from the cached features, so no request is made here.
        val isCr3Device = featuresRepository.cachedFeatures.bluetoothScanningOn
        val state = BatteryViewModel.State.Showing(restingVoltageResponse, latestReplacementResponse, isCr3Device)
        setState(state)
    }

    private suspend fun attemptUpdateDateSelected(date: LocalDate) {
        // Precondition: the screen must be Showing when a date is picked, or this cast throws.
        val oldState = currentState as BatteryViewModel.State.Showing
        setState(BatteryViewModel.State.Loading)
        var newState: BatteryViewModel.State.Showing
        val userId = session.userId
        val serial = session.device.uniqueId
        // resolvedAt records when the report was sent, while date is the day the user chose.
        val resolvedAt = Instant.now()
        val updated = wearItemsRepository.updateReplaced(BatteryReplacementRequest(userId, vin, serial, resolvedAt, date))
        when (updated) {
            is WearItemsRepoResponse.Successful -> {
                // Keeps the old voltage and flag and replaces only the replacement response.
                newState = BatteryViewModel.State.Showing(oldState.restingVoltage, updated, oldState.shouldShowRestingVoltageTest)
                setState(newState)
            }
            else -> {}
        }
        when (updated) {
            is WearItemsRepoResponse.Unsuccessful.RepoError -> {
                emitEvent(BatteryViewModel.Event.InformationSaveNetworkError)
                // Putting back the saved Showing state takes the screen out of Loading after a
                // failed save.
                newState = oldState
                setState(newState)
            }
            else -> {}
        }
    }
}
