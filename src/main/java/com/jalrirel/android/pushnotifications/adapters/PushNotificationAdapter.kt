package com.jalrirel.android.pushnotifications.adapters

import com.jalrirel.android.pushnotifications.models.PushNotification
import org.threeten.bp.Instant

/**
 * Reads a push's data ("type", "id", "send_time" and the type's own keys) into the notification of
 * the known type it names; an unknown type or a push missing a key reads as null.
 */
class PushNotificationAdapter(private val types: Set<Type>) {
    interface Type {
        val name: String
        fun parse(id: Int, sendTime: Instant?, data: Map<String, String>): PushNotification
    }

    fun fromData(data: Map<String, String>): PushNotification? {
        // The first type whose name matches wins, so names must be unique.
        val type = types.firstOrNull { it.name == data["type"] } ?: return null
        return try {
            type.parse(data.getValue("id").toInt(), data["send_time"]?.let(Instant::parse), data)
        } catch (e: RuntimeException) {
            null
        }
    }
}
