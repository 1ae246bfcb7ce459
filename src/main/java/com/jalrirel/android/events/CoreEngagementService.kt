package com.jalrirel.android.events

import com.jalrirel.android.events.engagement.EngagementEndpoint
import com.jalrirel.android.events.engagement.EngagementService
import com.jalrirel.android.session.SessionChangeListener
import com.jalrirel.android.session.models.Session
import org.json.JSONObject

/**
 * Engagement events of the app as a whole: pages viewed, and the user's sessions, each started
 * one sent with the link to the user's record under [baseStaffLink].
 */
class CoreEngagementService(
    endpoint: EngagementEndpoint,
    private val baseStaffLink: String
) : EngagementService(endpoint), SessionChangeListener {

    enum class Page { MAINTENANCE_COST }

    /**
     * The page is tracked by its lower-cased name, so MAINTENANCE_COST is sent as
     * "maintenance_cost".
     */
    fun viewedPage(page: Page) = track("viewed page", JSONObject().put("page", page.name.lowercase()))

    override fun onSessionStarted(session: Session) {
        // The staff link is baseStaffLink with the user id appended as is, so the base must end
        // with whatever separator comes before the id.
        track("session started", JSONObject().put("user id", session.userId).put("staff link", baseStaffLink + session.userId))
    }

    override fun onSessionEnded() {
        track("session ended")
    }
}
