package com.jalrirel.android.sensor.ui

import android.content.Context
import com.jalrirel.android.sensor.ui.addsensor.AddSensorResult
import com.jalrirel.android.sensor.ui.addsensor.SensorAddFlow

/**
 * Runs the add-sensor flow and gives what came of it.
 */
interface AddSensorUtil {
    /**
     * Suspends until the flow has ended; Cancelled is among its outcomes.
     */
    suspend fun start(context: Context, request: Request): AddSensorResult

    data class Request(val flow: SensorAddFlow, val suggestedCode: String?)
}
