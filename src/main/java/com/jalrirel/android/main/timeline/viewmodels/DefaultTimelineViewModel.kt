/*
 * Loads the selected vehicle's timeline and its measured mileage into one state, starting at
 * Loading as soon as the view model is built. Every reload goes through load, which ends in
 * NoData, NetworkError or ShowingTimeline. onVisible reloads only when no timeline is shown or the
 * shown one belongs to another vehicle, and onUpdateMileageClicked reloads after the mileage
 * dialog returns a result.
 */
package com.jalrirel.android.main.timeline.viewmodels

import com.jalrirel.android.data.api.models.ApiException
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.ViewModel
import com.jalrirel.android.main.timeline.repositories.TimelineRepoResponse
import com.jalrirel.android.main.timeline.repositories.TimelineRepository
import com.jalrirel.android.main.timeline.viewmodels.TimelineViewModel.State
import com.jalrirel.android.mileage.api.MileageRepository
import com.jalrirel.android.mileage.engagement.MileageEngagementService
import com.jalrirel.android.mileage.mileageupdate.MileageUpdateDialogFragment
import com.jalrirel.android.mileage.mileageupdate.UpdateMileageUILauncher
import com.jalrirel.android.shared.services.SelectedVehicleLoader

class DefaultTimelineViewModel(
    private val selectedVehicleLoader: SelectedVehicleLoader,
    private val timelineRepository: TimelineRepository,
    private val mileageRepository: MileageRepository,
    private val updateMileageUILauncher: UpdateMileageUILauncher,
    private val showTimelinePrices: Boolean,
    private val shouldShowBuyPartsLink: Boolean
) : ViewModel(), TimelineViewModel, StatefulViewModel<State> by StatefulViewModelImplementation() {

    init {
        setState(State.Loading)
        launch { load() }
    }

    private suspend fun load() {
        // Without a selected vehicle the state becomes NoData and nothing is fetched.
        val vehicle = selectedVehicleLoader.getSelectedVehicle() ?: return setState(State.NoData)
        // The repositories pass on what the backend refuses; the timeline then can't be shown.
        setState(try {
            when (val response = timelineRepository.getTimelineItems(vehicle.vehicleId)) {
                is TimelineRepoResponse.Success -> {
                    // The mileage is fetched only after timeline items arrive. A missing mileage
                    // leaves lastMeasuredMileage null, and the timeline is still shown.
                    val mileage = mileageRepository.getMeasuredMileage(vehicle.vin).value?.optionalValue
                    State.ShowingTimeline(response.timelineItems, mileage, vehicle, showTimelinePrices, shouldShowBuyPartsLink)
                }
                TimelineRepoResponse.NoData -> State.NoData
                TimelineRepoResponse.NetworkError -> State.NetworkError
            }
        } catch (e: ApiException) {
            State.NetworkError
        })
    }

    override fun onVisible() {
        launch {
            val shown = (currentState as? State.ShowingTimeline)?.vehicle
            // Any state other than ShowingTimeline reloads, including NoData and NetworkError, so
            // becoming visible retries. Otherwise the vehicles are compared with !=, so Vehicle's
            // equals decides.
            if (shown == null || shown != selectedVehicleLoader.getSelectedVehicle()) load()
        }
    }

    override fun onUpdateMileageClicked() {
        // Ignored unless a timeline is shown, because the request needs its vehicle.
        val state = currentState as? State.ShowingTimeline ?: return
        launch {
            val mileage = state.lastMeasuredMileage
            val request = MileageUpdateDialogFragment.MileageUpdateRequest(state.vehicle.vin,
                MileageEngagementService.MileageUpdatePromptType.TIMELINE,
                state.vehicle.predictedCurrentMileage ?: mileage?.predictedCurrentMileage, mileage?.value, mileage?.gauges)
            // A null result ends the coroutine without reloading.
            updateMileageUILauncher.launchForResult(request) ?: return@launch
            load()
        }
    }
}
