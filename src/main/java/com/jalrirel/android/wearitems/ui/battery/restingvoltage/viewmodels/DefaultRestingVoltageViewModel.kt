/*
 * Runs a battery resting-voltage test for the selected vehicle. On creation it loads the vehicle,
 * sets the first page state and starts a run that waits until the user reports the ignition is
 * off. The run then requests location permission, searches for a known sensor, reads one voltage
 * value and uploads it with session identifiers, emitting Close on success. Each caught failure is
 * logged through engagement and turned into an error or Bluetooth event, and retry restarts the
 * whole sequence from the waiting state.
 */
package com.jalrirel.android.wearitems.ui.battery.restingvoltage.viewmodels

import android.Manifest
import com.jalrirel.android.data.api.NetworkException
import com.jalrirel.android.framework.viewmodel.BaseTrigger
import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.EventfulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.Triggerable
import com.jalrirel.android.framework.viewmodel.ViewModel
import com.jalrirel.android.obdii.diagnostic.SensorConnectionException
import com.jalrirel.android.obdii.diagnostic.VehicleConnectionException
import com.jalrirel.android.permission.PermissionRequester
import com.jalrirel.android.sensor.bluetooth.BluetoothException
import com.jalrirel.android.sensor.search.AnyKnownSensorSelector
import com.jalrirel.android.sensor.search.SensorSearch
import com.jalrirel.android.session.models.Session
import com.jalrirel.android.shared.services.SelectedVehicleLoader
import com.jalrirel.android.wearitems.WearItemsRepository
import com.jalrirel.android.wearitems.apirequest.BatteryRestingVoltageRequest
import com.jalrirel.android.wearitems.internal.engagement.WearItemsEngagement
import kotlinx.coroutines.flow.first
import org.json.JSONObject
import org.threeten.bp.Instant

internal class DefaultRestingVoltageViewModel (
    private val session: Session,
    private val sensorSearch: SensorSearch,
    private val selectedVehicleLoader: SelectedVehicleLoader,
    private val permissionRequester: PermissionRequester,
    private val wearItemsRepository: WearItemsRepository,
    private val engagement: WearItemsEngagement
) : ViewModel(),
    RestingVoltageViewModel,
    StatefulViewModel<RestingVoltageViewModel.State> by StatefulViewModelImplementation(),
    EventfulViewModel<RestingVoltageViewModel.Event> by EventfulViewModelImplementation() {

    /**
     * Created on first use and registered with processTracker; run suspends on its await until
     * onIgnitionTurnedOff fires it.
     */
    private val ignitionTurnedOff: Triggerable<Unit> by lazy {
        BaseTrigger.Trigger0().also { addTrigger(processTracker, it) }
    }

    init {
        launch {
            // With no selected vehicle this launch ends with IllegalStateException, so no state is
            // set and run never starts.
            val vehicle = selectedVehicleLoader.getSelectedVehicle()
                ?: throw IllegalStateException()
            // State must exist before run, because run builds every update by copying currentState
            // and reads the vehicle from it.
            setState(RestingVoltageViewModel.State(
                vehicle = vehicle,
                pageState = RestingVoltageViewModel.PageState.AwaitingTurnOff
            ))
            run()
        }
    }

    /**
     * The payload pairs the given vin and voltage with the session's user and device ids and the
     * current time.
     */
    private fun getUpdateVoltageRequest(session: Session, vin: String, voltage: Double)
            : BatteryRestingVoltageRequest {
        val userId = session.userId
        val deviceId = session.device.uniqueId
        val timestamp = Instant.now()
        return BatteryRestingVoltageRequest(vin, userId, deviceId, timestamp, voltage)
    }

    override fun onIgnitionTurnedOff() {
        trigger(ignitionTurnedOff)
    }

    override fun retry() {
        // Each retry launches a fresh run, so the page returns to AwaitingTurnOff and the user
        // must report the ignition off again.
        launch { run() }
    }

    private suspend fun run() {
        // This repeats the state set in init for the first run, but retries need it to leave the
        // Scanning page.
        setState(currentState.copy(pageState = RestingVoltageViewModel.PageState.AwaitingTurnOff))

        // The resting voltage is only measured once the user reports the ignition is off
        ignitionTurnedOff.await()

        // Nothing below sets the page state again, so after a failure it stays Scanning until
        // retry.
        setState(currentState.copy(pageState = RestingVoltageViewModel.PageState.Scanning))

        // The result of the request is not checked here, and the search proceeds whatever it
        // returns.
        permissionRequester.request(Manifest.permission.ACCESS_FINE_LOCATION)

        val vin = currentState.vehicle.vin
        engagement.track(
            "started battery voltage test",
            JSONObject().put("vin", vin))

        try {
            val sensorResult = sensorSearch.searchForSensors(AnyKnownSensorSelector)
            // first() keeps only the first value the scan flow emits, giving a single reading per
            // run.
            val voltage = sensorResult.connect(BatteryVoltageScanProcess).first()
            val request = getUpdateVoltageRequest(session, currentState.vehicle.vin, voltage)
            val response = wearItemsRepository.updateRestingVoltage(request)
            // Called before completion is tracked and Close is emitted, so those steps only run
            // when this returns normally.
            response.requireValue()
            engagement.completedBatteryVoltageTest(currentState.vehicle.vin, voltage)
            emitEvent(RestingVoltageViewModel.Event.Close)
        } catch (e: BluetoothException.Disabled) {
            // Kotlin uses the first matching catch, so both BluetoothException subtypes must stay
            // above the general BluetoothException clause. Moved below it, they would be reported
            // as PROBLEM_COMMUNICATING.
            engagement.failedBatteryVoltageTest(WearItemsEngagement.VoltageErrorType.BLUETOOTH_DISABLED)
            emitEvent(RestingVoltageViewModel.Event.RequestEnableBluetooth)
        } catch (e: BluetoothException.NoPermission) {
            engagement.failedBatteryVoltageTest(
                WearItemsEngagement.VoltageErrorType.MISSING_PERMISSIONS)
            emitEvent(RestingVoltageViewModel.Event.Error(
                RestingVoltageViewModel.Event.Error.Type.MISSING_PERMISSIONS))
        } catch (e: SensorSearch.NoSensorsConfiguredException) {
            engagement.failedBatteryVoltageTest(
                WearItemsEngagement.VoltageErrorType.NO_SENSORS_CONFIGURED)
            emitEvent(RestingVoltageViewModel.Event.Error(
                RestingVoltageViewModel.Event.Error.Type.NO_SENSORS_CONFIGURED))
        } catch (e: SensorSearch.SensorNotFoundException) {
            engagement.failedBatteryVoltageTest(WearItemsEngagement.VoltageErrorType.SENSOR_NOT_FOUND)
            emitEvent(RestingVoltageViewModel.Event.Error(
                RestingVoltageViewModel.Event.Error.Type.SENSOR_NOT_FOUND))
        } catch (e: BluetoothException) {
            // Any other BluetoothException lands here.
            engagement.failedBatteryVoltageTest(WearItemsEngagement.VoltageErrorType.PROBLEM_COMMUNICATING)
            emitEvent(RestingVoltageViewModel.Event.Error(
                RestingVoltageViewModel.Event.Error.Type.PROBLEM_COMMUNICATING))
        } catch (e: SensorConnectionException) {
            // Sensor and vehicle connection failures share the PROBLEM_COMMUNICATING type with
            // general Bluetooth errors.
            engagement.failedBatteryVoltageTest(WearItemsEngagement.VoltageErrorType.PROBLEM_COMMUNICATING)
            emitEvent(RestingVoltageViewModel.Event.Error(
                RestingVoltageViewModel.Event.Error.Type.PROBLEM_COMMUNICATING))
        } catch (e: VehicleConnectionException) {
            engagement.failedBatteryVoltageTest(WearItemsEngagement.VoltageErrorType.PROBLEM_COMMUNICATING)
            emitEvent(RestingVoltageViewModel.Event.Error(
                RestingVoltageViewModel.Event.Error.Type.PROBLEM_COMMUNICATING))
        } catch (e: NetworkException) {
            // Exception types not listed in these clauses are not caught in run and propagate to
            // its caller.
            engagement.failedBatteryVoltageTest(WearItemsEngagement.VoltageErrorType.NETWORK_ISSUE)
            emitEvent(RestingVoltageViewModel.Event.Error(
                RestingVoltageViewModel.Event.Error.Type.NETWORK_ISSUE))
        }
    }
}
