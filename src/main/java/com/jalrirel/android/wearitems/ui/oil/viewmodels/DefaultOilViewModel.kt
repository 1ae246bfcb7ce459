/*
 * Loads the selected vehicle's oil replacement when created and publishes it as state, and records
 * a new replacement when the mileage or interval changes. Loads and saves both end in
 * handleResponse, which maps the repository response to a Showing, NoData or NetworkError state. A
 * failed save instead emits a one-off event. Every save first sets Loading and keeps the state
 * shown before it, so a failed save can restore that state.
 */
package com.jalrirel.android.wearitems.ui.oil.viewmodels

import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.EventfulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.ViewModel
import com.jalrirel.android.session.models.Session
import com.jalrirel.android.shared.services.SelectedVehicleLoader
import com.jalrirel.android.shared.services.requireSelectedVehicle
import com.jalrirel.android.wearitems.WearItemsRepoResponse
import com.jalrirel.android.wearitems.WearItemsRepository
import com.jalrirel.android.wearitems.apirequest.CreateOilReplacementRequest
import com.jalrirel.android.wearitems.models.OilReplacement
import org.threeten.bp.Instant

class DefaultOilViewModel(
        private val session: Session,
        private val wearItemsRepository: WearItemsRepository,
        private val selectedVehicleLoader: SelectedVehicleLoader
) : ViewModel(), OilViewModel,
        StatefulViewModel<OilViewModel.State> by StatefulViewModelImplementation(),
        EventfulViewModel<OilViewModel.Event> by EventfulViewModelImplementation() {

    /**
     * A getter, so each use reads the vehicle selected at that moment rather than one fixed at
     * construction.
     */
    private val currentVehicle get() = selectedVehicleLoader.requireSelectedVehicle()

    init {
        launch { loadOilReplacement() }
    }

    private fun handleResponse(
            response: WearItemsRepoResponse<OilReplacement>,
            isFromUpdate: Boolean
    ) {
        when (response) {
            is WearItemsRepoResponse.Successful -> setState(
                    OilViewModel.State.Showing(
                            currentVehicle.recommendedOilChangeMiles,
                            response.payload
                    )
            )
            is WearItemsRepoResponse.Unsuccessful.NotFound -> setState(
                    OilViewModel.State.NoData(
                            currentVehicle.recommendedOilChangeMiles
                    )
            )
            is WearItemsRepoResponse.Unsuccessful.RepoError ->
                when (isFromUpdate) {
                    // The earlier state has already been restored, so the error goes out as an
                    // event and the screen keeps its data instead of switching to NetworkError.
                    true -> emitEvent(OilViewModel.Event.NetworkErrorWhileSaving)
                    false -> setState(
                            OilViewModel.State.NetworkError
                    )
                }
        }
    }

    private suspend fun loadOilReplacement() {
        // Loading is set before the fetch, so a retry after NetworkError shows progress again.
        setState(OilViewModel.State.Loading)
        val vin = currentVehicle.vin
        val response = wearItemsRepository.getOilReplacement(vin)
        handleResponse(response, isFromUpdate = false)
    }

    private suspend fun attemptUpdateOilReplacement(mileageReplacedAt: Int, intervalValue: Int, shownBefore: OilViewModel.State) {
        // The record is stamped with the current time and tied to the session's user and device.
        val createRequest = CreateOilReplacementRequest(
                vin = currentVehicle.vin,
                userId = session.userId,
                deviceUniqueId = session.device.uniqueId,
                reportedAt = Instant.now(),
                mileageReplaced = mileageReplacedAt,
                mileageInterval = intervalValue
        )
        val response = wearItemsRepository.createOilReplacement(createRequest)
        // A failed save puts back what was shown before it, in place of the loading state.
        if (response is WearItemsRepoResponse.Unsuccessful.RepoError) setState(shownBefore)
        handleResponse(response, isFromUpdate = true)
    }

    override fun enteredMileage(mileageValue: Int, interval: Int) {
        launch {
            // Captured before Loading replaces it, because after that the earlier screen could no
            // longer be restored.
            val shownBefore = currentState
            setState(OilViewModel.State.Loading)
            attemptUpdateOilReplacement(mileageValue, interval, shownBefore)
        }
    }

    override fun retryLoad() {
        launch { loadOilReplacement() }
    }

    override fun updatedInterval(intervalValue: Int) {
        // Interval changes only act on a shown replacement; in any other state they are ignored.
        val currentShowing = currentState as? OilViewModel.State.Showing ?: return
        // Keeps the last replacement mileage and changes only the interval. For example, next
        // expected 35000 with interval 5000 gives 30000, which is sent again with the new
        // interval.
        val oilReplacement = currentShowing.oilReplacement
        // Mileage at which the oil was last replaced
        val mileageReplaced = oilReplacement.nextReplacementExpectedMiles - oilReplacement.mileageInterval

        launch {
            setState(OilViewModel.State.Loading)
            // The Showing state read above is what a failed save puts back.
            attemptUpdateOilReplacement(mileageReplaced, intervalValue, currentShowing)
        }
    }
}
