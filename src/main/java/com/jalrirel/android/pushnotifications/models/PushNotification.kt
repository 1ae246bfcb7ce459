package com.jalrirel.android.pushnotifications.models

import org.threeten.bp.Instant

/**
 * A push the app received: its id (also the id of the notification shown for it) and when it was
 * sent.
 */
interface PushNotification {
    /**
     * Also keys the shown-push map and the receiver's request codes.
     */
    val id: Int
    val sendTime: Instant?

    enum class State { OPENED, CLEARED }
}
