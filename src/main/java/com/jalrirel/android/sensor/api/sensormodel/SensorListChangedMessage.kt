package com.jalrirel.android.sensor.api.sensormodel

import com.jalrirel.android.messagebus.MessageBus

/**
 * Posted when the user's sensors change.
 */
object SensorListChangedMessage : MessageBus.Message
