package com.jalrirel.android.main2.pushnotification.handlers

import com.jalrirel.android.pushnotifications.models.PushNotification

/** Acts on a push the user opened. */
interface NotificationHandler {
    /**
     * This is a suspend function, so callers need a coroutine.
     */
    suspend fun handlePush(notification: PushNotification)
}
