/*
 * Tracks a "diy level updated" event with the level's lowercased name. For example, SOME_DIY
 * becomes "some_diy", which matches its Json name.
 */
package com.jalrirel.android.diylevel.engagement

import com.jalrirel.android.diylevel.models.DiyLevel
import com.jalrirel.android.events.engagement.EngagementEndpoint
import com.jalrirel.android.events.engagement.EngagementService
import org.json.JSONObject

class DiyLevelEngagement(endpoint: EngagementEndpoint) : EngagementService(endpoint) {
    fun onDiyUpdated(diyLevel: DiyLevel) = track("diy level updated", JSONObject().put("diy_level", diyLevel.name.lowercase()))
}
