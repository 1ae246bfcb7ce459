/*
 * Sends engagement events through EngagementService.track, each with a fixed event name and a JSON
 * object of properties. Enum values are sent as their names in lowercase, so Page.RESTING_VOLTAGE
 * is reported as "resting_voltage".
 */
package com.jalrirel.android.wearitems.internal.engagement

import com.jalrirel.android.events.engagement.EngagementEndpoint
import com.jalrirel.android.events.engagement.EngagementService
import org.json.JSONObject

/** Tracks what the user does on the wear item pages. */
class WearItemsEngagement(endpoint: EngagementEndpoint) : EngagementService(endpoint) {
    /**
     * Renaming a constant changes the page value that is reported.
     */
    enum class Page { BATTERY, RESTING_VOLTAGE, OIL, TIRES, WIPERS }

    /**
     * The names are reported lowercased, for example NO_SENSORS_CONFIGURED as
     * "no_sensors_configured".
     */
    enum class VoltageErrorType { BLUETOOTH_DISABLED, MISSING_PERMISSIONS, NO_SENSORS_CONFIGURED, SENSOR_NOT_FOUND, PROBLEM_COMMUNICATING, NETWORK_ISSUE }

    fun viewedPage(page: Page) = track("viewed page", JSONObject().put("page", page.name.lowercase()))

    /**
     * The VIN and the raw voltage go out unformatted, unlike the one-decimal text the battery view
     * shows.
     */
    fun completedBatteryVoltageTest(vin: String, voltage: Double) =
        track("completed battery voltage test", JSONObject().put("vin", vin).put("voltage", voltage))

    fun failedBatteryVoltageTest(type: VoltageErrorType) =
        track("failed battery voltage test", JSONObject().put("error", type.name.lowercase()))
}
