/*
 * Gathers the data needed to clear a vehicle's codes and hands it back through the diagnostic
 * report activity's result. It looks up a pull event by id, then the user's vehicle with that
 * event's VIN, then the sensor with that event's sensor id. Each lookup depends on the one before
 * it. If any lookup fails, it returns without setting a result or finishing the activity.
 */
package com.jalrirel.android.clearcodes

import android.app.Activity
import android.content.Intent
import com.jalrirel.android.diagnostic.ui.DiagnosticReportActivity
import com.jalrirel.android.framework.service.ActivityScopedService
import com.jalrirel.android.pullevent.repository.PullEventRepoResponse
import com.jalrirel.android.pullevent.repository.PullEventRepository
import com.jalrirel.android.sensor.api.sensormodel.SensorRepository
import com.jalrirel.android.sensor.models.Sensor
import com.jalrirel.android.session.models.Session
import com.jalrirel.android.shared.api.VehicleRepository
import com.jalrirel.android.shared.models.Vehicle
import shared.extensions.havingVin

class AndroidClearCodesHelper(
    activity: Activity,
    private val session: Session,
    private val pullEventsRepository: PullEventRepository,
    private val vehicleRepository: VehicleRepository,
    private val sensorRepository: SensorRepository
) : ActivityScopedService(activity), ClearCodesHelper
{
    override suspend fun clearCodes(pullEventId: Int)
    {
        // Only a Successful response yields the event; any other response ends the call.
        val pullEvent =
            (pullEventsRepository.getPullEvent(pullEventId) as? PullEventRepoResponse.Successful)?.payload ?: return
        val vehicle = vehicleRepository.getVehiclesForUser(session.userId).havingVin(pullEvent.vehicleVin)
                              ?: return
        // Sensors are fetched for this user and the session's device, and the first with a
        // matching id is used; a failed fetch or no match returns early.
        val sensor = sensorRepository.getSensors(session.userId, session.device.uniqueId).valueIfSuccessful
                              ?.firstOrNull { it.id == pullEvent.sensorId } ?: return


        // The cast throws ClassCastException if the scoped activity is any other type.
        val activity = awaitActivity() as DiagnosticReportActivity
        // The caller must read these exact keys and deserialize the values as Sensor and Vehicle.
        activity.setResult(
            Activity.RESULT_OK, Intent().apply {
                putExtra("com.jalrirel.android.diagnostic.SENSOR_RESULT_KEY",
                         activity.serializationService.serialize(sensor, Sensor::class.java))
                putExtra("com.jalrirel.android.diagnostic.VEHICLE_RESULT_KEY",
                         activity.serializationService.serialize(vehicle, Vehicle::class.java))
                putExtra("com.jalrirel.android.diagnostic.SHOULD_CLEAR_RESULT_KEY", true)
            })
        activity.finish()
    }
}
