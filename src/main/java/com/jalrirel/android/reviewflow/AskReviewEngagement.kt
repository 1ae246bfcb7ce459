/*
 * Sends the review prompt's engagement events through EngagementService, recording the number of
 * stars picked under the "stars" property.
 */
package com.jalrirel.android.reviewflow

import com.jalrirel.android.events.engagement.EngagementEndpoint
import com.jalrirel.android.events.engagement.EngagementService
import org.json.JSONObject

class AskReviewEngagement(endpoint: EngagementEndpoint) : EngagementService(endpoint) {
    fun promptedForSatisfaction(stars: Int) {
        track("satisfaction rated", JSONObject().put("stars", stars))
    }
}
