/*
 * Sends toolbox engagement events through the base service's track, with the page or screen given
 * as its enum name in lower case.
 */
package com.jalrirel.android.main.toolbox

import com.jalrirel.android.events.engagement.EngagementEndpoint
import com.jalrirel.android.events.engagement.EngagementService
import org.json.JSONObject

/**
 * Engagement events of the toolbox screens.
 */
class ToolboxEngagement(endpoint: EngagementEndpoint) : EngagementService(endpoint) {

    enum class Page { LIVE_DATA, TRIP_MODE }

    enum class LiveDataScreen { LIVE_DATA, TRIP }

    /**
     * LIVE_DATA becomes "live_data" and TRIP_MODE becomes "trip_mode" in the page property.
     */
    fun viewedPage(page: Page) = track("viewed page", JSONObject().put("page", page.name.lowercase()))

    fun openedLiveDataScreen(screen: LiveDataScreen) = track("opened live data screen", JSONObject().put("screen", screen.name.lowercase()))
}
