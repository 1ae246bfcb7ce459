package com.jalrirel.android.main2.mainpull

import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.EventfulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.ViewModel
import com.jalrirel.android.main2.MainActivity
import com.jalrirel.android.messagebus.MessageBus
import com.jalrirel.android.pullevent.models.PullCompleted
import com.jalrirel.android.pullevent.repository.CreatePullEventRequest
import com.jalrirel.android.pullevent.repository.PullEventRepository
import com.jalrirel.android.sensor.search.AnyKnownSensorSelector
import com.jalrirel.android.sensor.search.SensorSearch
import com.jalrirel.android.session.models.Session
import com.jalrirel.android.shared.services.SelectedVehicleLoader
import kotlinx.coroutines.flow.first
import org.threeten.bp.Instant

/**
 * The main screen's pull of the selected vehicle: finds the user's sensor (with none set up it asks
 * whether to add one), reads the vehicle, stores the pull and announces it. A check engine light
 * with no codes asks what to do next; clearing the codes pulls again after clearing them.
 */
class MainPullViewModel(
    private val session: Session,
    private val sensorSearch: SensorSearch,
    private val selectedVehicleLoader: SelectedVehicleLoader,
    private val pullEventRepository: PullEventRepository,
    private val messageBus: MessageBus,
    private val mainPullAddSensor: MainPullAddSensor
) : ViewModel(), EventfulViewModel<MainPullViewModel.Event> by EventfulViewModelImplementation() {
    sealed class Event {
        object AskSensorAdd : Event()
        object CelButNoCodes : Event()
    }

    fun scan(clearCodes: Boolean = false) = launch {
        val vehicle = selectedVehicleLoader.getSelectedVehicle() ?: return@launch
        val found = try {
            sensorSearch.searchForSensors(AnyKnownSensorSelector)
        } catch (e: SensorSearch.NoSensorsConfiguredException) {
            return@launch emitEvent(Event.AskSensorAdd)
        }
        val result = found.connect(MainPullScanProcess(clearCodes)).first()
        val pull = pullEventRepository.createPullEvent(CreatePullEventRequest(
            Instant.now(), result.isCelOn, vehicle.vin, session.userId, session.device.uniqueId, found.sensor!!.id,
            result.protocol, false, clearCodes, result.voltage, result.storedCodes.map { CreatePullEventRequest.DtcCode(it) },
            emptyList(), emptyList(), emptyList(), null, null, null
        )).requireValue()
        messageBus.post(PullCompleted(pull))
        if (result.isCelOn && result.storedCodes.isEmpty()) emitEvent(Event.CelButNoCodes)
    }

    fun respondedToAskSensorAdd(add: Boolean) {
        if (add) launch { mainPullAddSensor.attemptAddSensor() }
    }

    fun respondedToCelButNoCodes(result: MainActivity.NoCodesResult) {
        if (result == MainActivity.NoCodesResult.CLEAR_CODES) scan(clearCodes = true)
    }
}
