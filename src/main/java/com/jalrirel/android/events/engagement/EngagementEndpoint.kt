package com.jalrirel.android.events.engagement

import org.json.JSONObject

/**
 * Where engagement events go.
 */
interface EngagementEndpoint {
    /**
     * Sends one named event with its properties.
     */
    fun track(event: String, properties: JSONObject)
}
