package com.jalrirel.android.pullevent.models

import com.jalrirel.android.messagebus.MessageBus

/**
 * Posted on the bus when a pull has been stored by the backend.
 */
data class PullCompleted(val pullEvent: PullEvent) : MessageBus.Message
