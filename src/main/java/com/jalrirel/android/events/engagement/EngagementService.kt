package com.jalrirel.android.events.engagement

import org.json.JSONObject

/**
 * Base of the features' engagement trackers: each sends its events to the [endpoint].
 */
open class EngagementService(val endpoint: EngagementEndpoint) {
    /**
     * Calls without properties send an empty JSONObject, never null.
     */
    fun track(event: String, properties: JSONObject = JSONObject()) = endpoint.track(event, properties)
}
