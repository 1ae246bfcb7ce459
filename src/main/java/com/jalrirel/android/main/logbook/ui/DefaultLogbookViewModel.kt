/*
 * Drives the logbook screen state from the selected vehicle and two UI triggers. The vehicle
 * subscription made at construction starts one coroutine per vehicle. That coroutine loads the
 * first page of logs, reloads it when the items-changed trigger fires, and appends the next page
 * on each scroll-bottom trigger. A new vehicle cancels the previous coroutine, so earlier triggers
 * stop acting on the old vehicle.
 */
package com.jalrirel.android.main.logbook.ui

import com.jalrirel.android.data.Optional
import com.jalrirel.android.framework.viewmodel.BaseTrigger
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.Triggerable
import com.jalrirel.android.framework.viewmodel.ViewModel
import com.jalrirel.android.main.logbook.repository.LogbookRepository
import com.jalrirel.android.shared.models.Vehicle
import com.jalrirel.android.shared.services.SelectedVehicleLoader
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class DefaultLogbookViewModel(
    selectedVehicleLoader: SelectedVehicleLoader,
    private val logbookRepository: LogbookRepository
) : ViewModel(), LogbookViewModel,
    StatefulViewModel<LogbookViewModel.State> by StatefulViewModelImplementation() {

    private var updateJob: Job? = null

    /**
     * Created on first use and registered with processTracker before the first trigger call
     * reaches it.
     */
    private val scrollBottom: Triggerable<Unit> by lazy {
        val trigger = BaseTrigger.Trigger0()
        addTrigger(processTracker, trigger)
        trigger
    }

    override fun onScrollBottom() = trigger(scrollBottom)

    private val logbookItemsChanged: Triggerable<Unit> by lazy {
        val trigger = BaseTrigger.Trigger0()
        addTrigger(processTracker, trigger)
        trigger
    }

    override fun onLogbookItemsChanged() = trigger(logbookItemsChanged)

    init {
        val disposable = selectedVehicleLoader.vehicleStream.subscribe(::onVehicleChanged)
        processTracker.disposables.add(disposable)
    }

    private fun onVehicleChanged(vehicle: Optional<Vehicle>) {
        val value = vehicle.optionalValue
        // Cancelling the previous job stops its page loads from writing another vehicle's logs,
        // or any logs once there is no vehicle, into the state.
        updateJob?.cancel()
        if (value != null) {
            updateJob = launch {
                updateLogbookState(value)
                // Runs as a child of updateJob, so cancelling that job also stops it;
                // collectLatest drops a reload still in progress when another change arrives and
                // starts again from page 1.
                launch { logbookItemsChanged.collectLatest { updateLogbookState(value) } }
                // Every scroll to the bottom loads the next page of logs
                scrollBottom.collectLatest { loadNextPageOfLogs(value) }
            }
        } else {
            setState(LogbookViewModel.State.NoVehicle)
        }
    }

    private suspend fun updateLogbookState(vehicle: Vehicle) {
        setState(LogbookViewModel.State.Loading)
        // Always fetches page 1; a null value is treated as a failed request and leads to
        // NetworkError, while an empty list leads to NoLogs.
        val logbookItems = logbookRepository.getLogbookItems(vehicle.vin, 1).value
        if (logbookItems != null) {
            if (logbookItems.isEmpty()) {
                setState(LogbookViewModel.State.NoLogs)
            } else {
                setState(LogbookViewModel.State.WithLogs(vehicle.vin, logbookItems, 1, false))
            }
        } else {
            setState(LogbookViewModel.State.NetworkError)
        }
    }

    private suspend fun loadNextPageOfLogs(vehicle: Vehicle) {
        // Requires the current state to be WithLogs; this snapshot is what gets extended or
        // restored below.
        val logs = currentState as LogbookViewModel.State.WithLogs
        // With currentPage 2, page 3 is requested, and on success its items are appended and
        // currentPage becomes 3.
        val nextPage = logs.currentPage + 1
        setState(logs.copy(
            isLoading = true
        ))
        val logbookItems = logbookRepository.getLogbookItems(vehicle.vin, nextPage).value
        if (logbookItems != null) {
            setState(logs.copy(
                logbookItems = logs.logbookItems + logbookItems,
                currentPage = nextPage,
                isLoading = false
            ))
        } else {
            // Restores the snapshot, clearing the loading flag but keeping currentPage, so the
            // next scroll asks for the same page again.
            setState(logs)
        }
    }

}
