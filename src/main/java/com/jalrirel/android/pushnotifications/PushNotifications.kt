/*
 * Defines the concrete push types the app parses. Each is paired with a companion object that acts
 * as its PushNotificationAdapter.Type: the companion's name matches the push data's "type" value,
 * and its parse reads the type's own keys from the data map. getValue throws on a missing key and
 * toInt throws on non-numeric text; the adapter catches these RuntimeExceptions and drops the
 * push. The wear item types share a sealed parent that adds a shortened id.
 */
package com.jalrirel.android.pushnotifications

import com.jalrirel.android.pushnotifications.adapters.PushNotificationAdapter
import com.jalrirel.android.pushnotifications.models.PushNotification
import org.threeten.bp.Instant

/** A push about one of the user's vehicles. */
interface VehiclePushNotification : PushNotification {
    /**
     * Every type below fills this from the required "vehicle_vin" key.
     */
    val vehicleVin: String
}

data class ProblemDetectedPushNotification(
    override val id: Int,
    override val sendTime: Instant?,
    val pullEventId: Int,
    override val vehicleVin: String,
    val reoccurring: Boolean
) : VehiclePushNotification {
    companion object : PushNotificationAdapter.Type {
        override val name = "problem_detected"
        /**
         * pull_event_id is required and must parse as an Int. A missing reoccurring key reads as
         * false. toBoolean is true only for "true" in any letter case, so "yes" or "1" also read
         * as false.
         */
        override fun parse(id: Int, sendTime: Instant?, data: Map<String, String>) = ProblemDetectedPushNotification(
            id, sendTime, data.getValue("pull_event_id").toInt(), data.getValue("vehicle_vin"), data["reoccurring"]?.toBoolean() ?: false
        )
    }
}

data class ServiceReminderPushNotification(
    override val id: Int,
    override val sendTime: Instant?,
    override val vehicleVin: String,
    val serviceMileage: Int
) : VehiclePushNotification {
    companion object : PushNotificationAdapter.Type {
        override val name = "service_reminder"
        /**
         * Both vehicle_vin and service_mileage are required. A mileage such as "12.5" fails toInt,
         * and the adapter then drops the push.
         */
        override fun parse(id: Int, sendTime: Instant?, data: Map<String, String>) =
            ServiceReminderPushNotification(id, sendTime, data.getValue("vehicle_vin"), data.getValue("service_mileage").toInt())
    }
}

/** A push about a wear item of a vehicle; [truncatedId] is the id as logged. */
sealed class WearItemPushNotification : VehiclePushNotification {
    /**
     * The last six characters of the decimal id. 12345678 gives "345678", 42 stays "42", and
     * -1234567 gives "234567".
     */
    val truncatedId: String
        get() = id.toString().takeLast(6)

    /**
     * Each wear item type carries only the shared fields and reads nothing from the data but
     * vehicle_vin.
     */
    data class LowTireTread(override val id: Int, override val sendTime: Instant?, override val vehicleVin: String) : WearItemPushNotification() {
        companion object : PushNotificationAdapter.Type {
            override val name = "low_tire_tread"
            override fun parse(id: Int, sendTime: Instant?, data: Map<String, String>) = LowTireTread(id, sendTime, data.getValue("vehicle_vin"))
        }
    }

    /**
     * Companion names must differ across all types, since the adapter takes the first type whose
     * name equals the "type" value.
     */
    data class WiperHealth(override val id: Int, override val sendTime: Instant?, override val vehicleVin: String) : WearItemPushNotification() {
        companion object : PushNotificationAdapter.Type {
            override val name = "wiper_health"
            override fun parse(id: Int, sendTime: Instant?, data: Map<String, String>) = WiperHealth(id, sendTime, data.getValue("vehicle_vin"))
        }
    }

    data class BatteryHealth(override val id: Int, override val sendTime: Instant?, override val vehicleVin: String) : WearItemPushNotification() {
        companion object : PushNotificationAdapter.Type {
            override val name = "battery_health"
            override fun parse(id: Int, sendTime: Instant?, data: Map<String, String>) = BatteryHealth(id, sendTime, data.getValue("vehicle_vin"))
        }
    }

    data class OilHealth(override val id: Int, override val sendTime: Instant?, override val vehicleVin: String) : WearItemPushNotification() {
        companion object : PushNotificationAdapter.Type {
            override val name = "oil_health"
            override fun parse(id: Int, sendTime: Instant?, data: Map<String, String>) = OilHealth(id, sendTime, data.getValue("vehicle_vin"))
        }
    }
}
