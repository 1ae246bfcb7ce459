package com.jalrirel.android.deeplink

import org.json.JSONObject

/**
 * Engagement events of deep links.
 */
interface DeepLinkEngagement {
    fun track(event: String, properties: JSONObject)
}
