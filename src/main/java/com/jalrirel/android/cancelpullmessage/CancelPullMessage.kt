package com.jalrirel.android.cancelpullmessage

import com.jalrirel.android.messagebus.MessageBus

/**
 * Asks a running pull to stop, so the sensor is free for another screen.
 */
object CancelPullMessage : MessageBus.Message
