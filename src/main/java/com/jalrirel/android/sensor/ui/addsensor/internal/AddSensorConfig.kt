/*
 * Holds how the add-sensor flow was started and reads it back from the activity's arguments.
 */
package com.jalrirel.android.sensor.ui.addsensor.internal

import com.jalrirel.android.framework.controller.Arguments
import com.jalrirel.android.sensor.ui.addsensor.SensorAddFlow

/**
 * The flow is read with getOrThrow and the suggested code with get, so only the code may be
 * absent.
 */
data class AddSensorConfig(val flow: SensorAddFlow, val suggestedSensorCode: String?)

/**
 * The configuration JustAddSensor started AddSensorActivity with.
 */
fun Arguments.toAddSensorConfig() = AddSensorConfig(getOrThrow("ADD_FLOW_KEY"), get("INITIAL_SENSOR_CODE_KEY"))
