/*
 * Launches AddSensorActivity for a result from inside a suspend function and turns what comes back
 * into an AddSensorResult. The request's flow and suggested code go into an AddSensorConfig, then
 * into the launch intent's arguments. A continuation listener is registered on the calling
 * BaseActivity under a fresh request code, and the coroutine suspends until that listener resumes
 * it with the result data. The result code and returned arguments are then mapped to Cancelled,
 * SensorAdded, HasntArrived or HasntBought.
 */
package com.jalrirel.android.sensor.ui

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.jalrirel.android.RequestCode
import com.jalrirel.android.framework.controller.ArgumentsBuilder
import com.jalrirel.android.framework.controller.BaseActivity
import com.jalrirel.android.sensor.ActivityResult
import com.jalrirel.android.sensor.ui.addsensor.AddSensorActivity
import com.jalrirel.android.sensor.ui.addsensor.AddSensorResult
import com.jalrirel.android.sensor.ui.addsensor.internal.AddSensorConfig

import kotlinx.coroutines.suspendCancellableCoroutine

class JustAddSensor :
        AddSensorUtil {

    override suspend fun start(context: Context,
                               request: AddSensorUtil.Request
    ): AddSensorResult {
        // Throws ClassCastException unless the caller passes a BaseActivity, which is needed below
        // to register the listener and start the activity.
        context as BaseActivity
        val sensorConfig = AddSensorConfig(
            request.flow,
            request.suggestedCode)
        val launchIntent = Intent(
            context,
            AddSensorActivity::class.java
        )
        val arguments = ArgumentsBuilder().apply {
            put("ADD_FLOW_KEY", sensorConfig.flow)
            optionallyPut(
                "INITIAL_SENSOR_CODE_KEY",
                sensorConfig.suggestedSensorCode
            )
        }.build()
        arguments.addToIntent(launchIntent)
        val requestCode = RequestCode.next()
        // Suspends until the registered listener receives the activity's result
        val activityResultData: ActivityResult.ResultData =
            suspendCancellableCoroutine { continuation ->
                val className = launchIntent.component?.className
                    ?: throw IllegalArgumentException("No class name for this intent!!")
                // The listener is registered before startActivityForResult, so it already exists
                // when the result arrives and the continuation can be resumed.
                context.registerActivityResultListener(
                    ActivityResult.ContinuationListener(continuation, requestCode, className)
                )
                context.startActivityForResult(launchIntent, requestCode)
            }
        val args = activityResultData.args
        // RESULT_CANCELED maps to Cancelled without reading any arguments; every other result code
        // must carry RESULT_ENUM_KEY or an IllegalArgumentException is thrown.
        return if (activityResultData.resultCode == Activity.RESULT_CANCELED) {
            AddSensorResult.Cancelled
        } else  {
            val resultEnum = args.raw["RESULT_ENUM_KEY"] as? AddSensorResult.ResultEnum
                ?: throw IllegalArgumentException(
                    "Expected key RESULT_ENUM_KEY of type ${AddSensorResult.ResultEnum::class.java} in arguments $args")
            when (resultEnum) {
                AddSensorResult.ResultEnum.Added -> {
                    // Only the Added outcome carries a sensor id; a missing or non-Int value
                    // throws instead of returning SensorAdded.
                    val sensorId = args.raw["SENSOR_ID_RESULT_KEY"] as? Int
                        ?: throw IllegalArgumentException(
                            "Expected key SENSOR_ID_RESULT_KEY of type ${Int::class.javaObjectType} in arguments $args")
                    AddSensorResult.SensorAdded(sensorId)
                }
                AddSensorResult.ResultEnum.HasntArrived -> AddSensorResult.HasntArrived
                AddSensorResult.ResultEnum.HasntBought -> AddSensorResult.HasntBought
            }
        }
    }
}
