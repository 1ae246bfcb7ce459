/*
 * Holds the flow's current step as State and reports one-off outcomes as Events, through the
 * delegated stateful and eventful implementations. It starts at code entry, showing any suggested
 * code, and moves to sensor selection once a non-blank code is given. createSensor registers the
 * sensor in a coroutine and shows Loading meanwhile. It then reports success, goes back to code
 * entry on a bad-format API error, or goes back to selection with everything needed to try again.
 */
package com.jalrirel.android.sensor.ui.addsensor.internal

import com.jalrirel.android.data.api.models.ApiException
import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.EventfulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.ViewModel
import com.jalrirel.android.logger.Logger
import com.jalrirel.android.sensor.api.SensorRepoResult
import com.jalrirel.android.sensor.api.sensormodel.SensorRepository
import com.jalrirel.android.sensor.models.CreateSensorRequest
import com.jalrirel.android.sensor.models.DiscoveredSensor
import com.jalrirel.android.sensor.models.Sensor
import com.jalrirel.android.session.models.Session
import org.json.JSONObject

/**
 * The add-sensor flow: a code is entered, a sensor in range is picked and named, then registered
 * for this user and device.
 */
class AddSensorViewModel(
    config: AddSensorConfig,
    private val session: Session,
    private val sensorRepository: SensorRepository,
    private val engagement: AddSensorEngagement,
    val logger: Logger
) : ViewModel(),
    StatefulViewModel<AddSensorViewModel.State> by StatefulViewModelImplementation(),
    EventfulViewModel<AddSensorViewModel.Events> by EventfulViewModelImplementation() {

    /**
     * The latest selection step made by codeEntered; only this class can set it.
     */
    var selectingSensorState: State.EnteringInformation.SelectingSensor? = null
        private set
    /**
     * Public and writable by other code.
     */
    var enteringNameState: State.EnteringInformation.EnteringName? = null
    /**
     * Tracked with the sensor-added event; the values present when registration succeeds are the
     * ones sent.
     */
    var scanTimeSeconds = 0
    var totalTimeSeconds = 0

    init {
        // The first state is code entry, prefilled with the config's suggested code when there is
        // one.
        setState(State.EnteringInformation.EnteringCode(config.suggestedSensorCode))
    }

    /**
     * Takes the code typed or read from the sensor's QR code; false if there is none.
     */
    fun codeEntered(code: String): Boolean {
        // Surrounding whitespace is dropped, so " AB12 " becomes "AB12" and "   " counts as empty.
        val sensorCode = code.trim()
        if (sensorCode.isEmpty()) {
            emitEvent(Events.InvalidCode)
            return false
        }
        // The field and the state get the same object, so selectingSensorState always matches the
        // latest accepted code.
        val state = State.EnteringInformation.SelectingSensor(sensorCode)
        selectingSensorState = state
        setState(state)
        return true
    }

    /**
     * Registers [sensor] under [sensorCode]; without a name it keeps the name it was found under.
     * A code the backend refuses sends the flow back to code entry.
     */
    fun createSensor(sensorCode: String, name: String?, sensor: DiscoveredSensor) {
        // launch comes from the ViewModel base; Loading replaces the current state at once.
        launch {
            setState(State.Loading)
            // A blank or null name falls back to the discovered name, so a name of "  " sends
            // sensor.name.
            val request = CreateSensorRequest(
                name?.takeIf { it.isNotBlank() } ?: sensor.name, sensor.macAddress, sensorCode, sensor.discoveredAt,
                session.user.id, session.device.uniqueId
            )
            // Any exception from the repository is wrapped as Unsuccessful.Error, so the when
            // below handles it like a returned failure.
            val result = try {
                sensorRepository.addSensor(request)
            } catch (e: Exception) {
                SensorRepoResult.Unsuccessful.Error(e)
            }
            when {
                // The smart cast gives access to payload, the sensor as the backend returned it.
                result is SensorRepoResult.Successful -> {
                    engagement.track("sensor added", JSONObject()
                        .put("strategy", engagement.strategy)
                        .put("scan_time_seconds", scanTimeSeconds)
                        .put("total_time_seconds", totalTimeSeconds))
                    emitEvent(Events.Completed(result.payload))
                }
                ((result as? SensorRepoResult.Unsuccessful.Error)?.exception as? ApiException)?.error?.type == ApiException.Type.BAD_FORMAT -> {
                    // Reached only by an ApiException of type BAD_FORMAT; the code is rejected, so
                    // entry starts again without a suggestion.
                    setState(State.EnteringInformation.EnteringCode(null))
                    emitEvent(Events.InvalidCode)
                }
                else -> {
                    // Any other failure returns to selection with the same code, and the event
                    // carries all the arguments createSensor was given.
                    setState(State.EnteringInformation.SelectingSensor(sensorCode))
                    emitEvent(Events.ErrorAdding(sensorCode, name, sensor))
                }
            }
        }
    }

    /**
     * EnteringInformation groups the steps where the user supplies data; Loading covers the
     * registration call.
     */
    sealed class State {
        object Loading : State()

        sealed class EnteringInformation : State() {
            data class EnteringCode(val suggestedCode: String?) : EnteringInformation()
            data class SelectingSensor(val sensorCode: String) : EnteringInformation()
            data class EnteringName(val sensorCode: String, val sensor: DiscoveredSensor) : EnteringInformation()
        }
    }

    sealed class Events {
        object InvalidCode : Events()
        data class ErrorAdding(@JvmField val sensorCode: String, @JvmField val name: String?, @JvmField val sensor: DiscoveredSensor) : Events()
        data class Completed(val sensor: Sensor) : Events()
    }
}
