package com.jalrirel.android.pushnotifications

import android.content.Context
import com.jalrirel.android.pushnotifications.models.PushNotification

/** Opens what a tapped push is about. */
interface PushNotificationOpener {
    /**
     * Called from the receiver on the main thread once a shown push is opened.
     */
    suspend fun open(context: Context, notification: PushNotification)
}
