package com.jalrirel.android.shared.models

import com.jalrirel.android.messagebus.MessageBus

/**
 * Posted after the user's vehicles changed on the backend.
 */
object VehiclesUpdatedMessage : MessageBus.Message
