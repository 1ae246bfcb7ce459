package com.jalrirel.android.main2.mainpull

import com.jalrirel.android.deducevehicle.DeduceVehicleHelper
import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.EventfulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.ViewModel
import com.jalrirel.android.freezeframes.repository.FreezeFramesRepository
import com.jalrirel.android.main.condition.diagnostic.PullError
import com.jalrirel.android.main2.MainActivity
import com.jalrirel.android.messagebus.MessageBus
import com.jalrirel.android.pullevent.models.PullCompleted
import com.jalrirel.android.pullevent.repository.CreatePullEventRequest
import com.jalrirel.android.pullevent.repository.PullEventRepository
import com.jalrirel.android.reviewflow.ReviewState
import com.jalrirel.android.reviewflow.ReviewStateStore
import com.jalrirel.android.scanning.scanprocess.PullState
import com.jalrirel.android.sensor.bluetooth.BluetoothException
import com.jalrirel.android.sensor.search.AnyKnownSensorSelector
import com.jalrirel.android.sensor.search.SensorSearch
import com.jalrirel.android.session.models.Session
import com.jalrirel.android.shared.api.VehicleRepository
import com.jalrirel.android.shared.services.SelectedVehicleLoader
import kotlinx.coroutines.flow.first
import org.threeten.bp.Instant

/**
 * The main screen's pull of the selected vehicle: finds the user's sensor (with none set up it asks
 * whether to add one), reads the vehicle, stores the pull with its freeze frames and announces it.
 * A car whose fingerprint is another of the user's vehicles selects that vehicle and is filed for it.
 * Its state is the live pull's: searching, connecting, complete, or the error it ended in (Bluetooth
 * off or missing, the sensor not in range). A check engine light with no codes asks what to do
 * next; clearing the codes pulls again after clearing them. After a few successful pulls a user who
 * has neither rated nor skipped is asked for a review.
 */
class MainPullViewModel(
    private val session: Session,
    private val sensorSearch: SensorSearch,
    private val selectedVehicleLoader: SelectedVehicleLoader,
    private val pullEventRepository: PullEventRepository,
    private val messageBus: MessageBus,
    private val mainPullAddSensor: MainPullAddSensor,
    private val freezeFramesRepository: FreezeFramesRepository,
    private val reviewStateStore: ReviewStateStore,
    private val vehicleRepository: VehicleRepository,
    private val deduceVehicleHelper: DeduceVehicleHelper
) : ViewModel(), EventfulViewModel<MainPullViewModel.Event> by EventfulViewModelImplementation(),
    StatefulViewModel<PullState> by StatefulViewModelImplementation() {
    sealed class Event {
        object AskSensorAdd : Event()
        object CelButNoCodes : Event()
        object AskForReview : Event()
    }

    fun scan(clearCodes: Boolean = false) = launch {
        // Without a selected vehicle nothing happens, and the state is unchanged.
        val vehicle = selectedVehicleLoader.getSelectedVehicle() ?: return@launch
        setState(PullState.Pulling.Searching)
        val found = try {
            sensorSearch.searchForSensors(AnyKnownSensorSelector)
        } catch (e: Exception) {
            // Other exceptions are rethrown. Only a missing sensor setup also asks to add one.
            val error = when (e) {
                SensorSearch.NoSensorsConfiguredException -> PullError.NoSensorsConfigured
                SensorSearch.SensorNotFoundException -> PullError.SensorNotFound
                BluetoothException.Disabled -> PullError.BluetoothDisabled
                BluetoothException.Unavailable -> PullError.BluetoothUnavailable
                BluetoothException.NoPermission -> PullError.NoPermission
                else -> throw e
            }
            setState(PullState.Error.LiveError(error))
            if (error == PullError.NoSensorsConfigured) emitEvent(Event.AskSensorAdd)
            return@launch
        }
        setState(PullState.Pulling.Connecting)
        // first() takes the one result the scan process emits.
        val result = found.connect(MainPullScanProcess(clearCodes)).first()
        // A failed fetch leaves an empty list for the deduction.
        val vehicles = vehicleRepository.getVehiclesForUser(session.userId).payloadIfSuccessful.orEmpty()
        val pulled = deduceVehicleHelper.deduceVehicle(result.protocol, result.fingerprint, vehicle, vehicles)
        if (pulled != vehicle) selectedVehicleLoader.setSelectedVehicle(pulled)
        // The pull is filed under the deduced vehicle's VIN, which may differ from the one
        // selected at the start.
        val pull = pullEventRepository.createPullEvent(CreatePullEventRequest(
            Instant.now(), result.isCelOn, pulled.vin, session.userId, session.device.uniqueId, found.sensor!!.id,
            result.protocol, false, clearCodes, result.voltage, result.storedCodes.map { CreatePullEventRequest.DtcCode(it) },
            result.pendingCodes.map { CreatePullEventRequest.DtcCode(it) }, result.permanentCodes.map { CreatePullEventRequest.DtcCode(it) },
            emptyList(), result.secondaryAirState, result.openLoopState, result.emissionsResults
        )).requireValue()
        // Freeze frames are stored after the pull event, because they carry its id.
        if (result.freezeFrames.isNotEmpty()) freezeFramesRepository.createFreezeFrames(pull.id, result.freezeFramesFor(pull.id))
        // Completion is shown and announced only after the pull and freeze frames are stored.
        setState(PullState.Complete(pull))
        messageBus.post(PullCompleted(pull))
        // A lit lamp without codes takes precedence, and that pull is not counted toward the
        // review.
        if (result.isCelOn && result.storedCodes.isEmpty()) emitEvent(Event.CelButNoCodes)
        else if (countSuccessfulPull()) emitEvent(Event.AskForReview)
    }

    /** Counts the pull while the user waits to be asked; true once there were enough. */
    private fun countSuccessfulPull(): Boolean {
        // Only a Waiting state counts, so a user who rated or skipped is never asked again.
        val state = reviewStateStore.getValue() as? ReviewState.Waiting ?: return false
        // For example, Waiting(2) becomes Waiting(3) and returns true. Later pulls keep returning
        // true while Waiting.
        val pulls = state.successfulPulls + 1
        reviewStateStore.setValue(ReviewState.Waiting(pulls))
        return pulls >= PULLS_BEFORE_REVIEW
    }

    fun respondedToAskSensorAdd(add: Boolean) {
        // Declining does nothing.
        if (add) launch { mainPullAddSensor.attemptAddSensor() }
    }

    fun respondedToCelButNoCodes(result: MainActivity.NoCodesResult) {
        // Only CLEAR_CODES acts: it pulls again, clearing first.
        if (result == MainActivity.NoCodesResult.CLEAR_CODES) scan(clearCodes = true)
    }

    private companion object {
        const val PULLS_BEFORE_REVIEW = 3
    }
}
