/*
 * Sends add-sensor tracking events to the app event service, copying each given property into the
 * event's metadata.
 */
package com.jalrirel.android.sensor.ui.addsensor.internal

import com.jalrirel.android.events.app.AppEventService
import com.jalrirel.android.events.app.Meta
import org.json.JSONObject

/**
 * Tracks the add-sensor flow; [strategy] names the flow it was started from.
 */
class AddSensorEngagement(private val appEventService: AppEventService, config: AddSensorConfig) {
    /**
     * The flow's enum name in lower case, so SCAN gives "scan".
     */
    val strategy: String = config.flow.name.lowercase()

    fun track(event: String, properties: JSONObject) {
        appEventService.track(event, Meta().apply {
            // Each key of the JSONObject is copied with its value into the Meta data; an empty
            // object adds nothing.
            properties.keys().forEach { data[it] = properties.get(it) }
        })
    }

    enum class AddSensorFailedReason {
        EXITED_EARLY,
        INVALID_CODE,
        NETWORK
    }
}
