/*
 * Looks up the sensors stored for a user and device, and opens the add-sensor flow in registration
 * mode only when the repository reports that none were found. launchSensorAddIfNeeded suspends, so
 * the repository lookup finishes before the flow can start. The flow is started with the activity
 * context from awaitContext.
 */
package com.jalrirel.android.sensor

import android.app.Activity

import com.jalrirel.android.deeplink.SensorOnBoardingFlags
import com.jalrirel.android.framework.service.ActivityScopedService
import com.jalrirel.android.sensor.api.SensorRepoResult
import com.jalrirel.android.sensor.api.sensormodel.SensorRepository
import com.jalrirel.android.sensor.ui.AddSensorUtil
import com.jalrirel.android.sensor.ui.addsensor.SensorAddFlow

/**
 * Starts the add-sensor flow when the user has no sensors
 */
class SensorAddOnBoarding(
    activity: Activity,
    private val sensorRepository: SensorRepository,
    private val addSensorUtil: AddSensorUtil,
    private val sensorOnBoardingFlags: SensorOnBoardingFlags
) : ActivityScopedService(activity) {
    suspend fun launchSensorAddIfNeeded(userId: Int, deviceUniqueId: String) {

        if (hasNoSensors(sensorRepository, userId, deviceUniqueId)) {
            launchAddSensorWithSell()
        }
    }

    private suspend fun hasNoSensors(
        sensorRepository: SensorRepository,
        userId: Int,
        deviceUniqueId: String
    ): Boolean {
        // Only NoneFound counts as having no sensors. A successful result or any other
        // Unsuccessful outcome returns false, so no flow is launched.
        return when (sensorRepository.getSensors(userId, deviceUniqueId)) {
            is SensorRepoResult.Unsuccessful.NoneFound -> true
            else -> false
        }
    }

    private suspend fun launchAddSensorWithSell() {
        // The request carries REGISTRATION and a null second argument. The context is awaited
        // before start is called.
        addSensorUtil.start(
            awaitContext(), AddSensorUtil.Request(
                SensorAddFlow.REGISTRATION, null
            )
        )
    }
}
