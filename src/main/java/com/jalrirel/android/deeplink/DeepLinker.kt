package com.jalrirel.android.deeplink

import android.app.Activity
import com.jalrirel.android.framework.controller.Arguments
import com.jalrirel.android.framework.service.ActivityScopedService
import org.json.JSONObject

/**
 * Responsible for scanning the list of deep links and firing the first valid one.
 */
class DeepLinker(
    activity: Activity,
    private val branchClient: BranchDataClient,
    private val links: List<DeepLink>,
    private val engagement: DeepLinkEngagement
) : ActivityScopedService(activity) {

    private suspend fun findLink(deepLinkData: Arguments, links: List<DeepLink>): DeepLink? {
        // List order sets priority: the first link whose shouldFire returns true wins, and later
        // links are never checked.
        return links.firstOrNull { it.shouldFire(deepLinkData) }
    }

    fun launchIfAvailable(activity: Activity) {
        // Runs in the background; the caller does not wait for the link to launch
        launch {
            // With no deep-link data, or no matching link below, the coroutine ends without
            // tracking, launching, or setting hasAcknowledged.
            val deepLinkData = branchClient.getDeepLinkData() ?: return@launch
            val link = findLink(deepLinkData, links) ?: return@launch

            // This is set only after a link matched, and before it launches.
            branchClient.hasAcknowledged = true
            val engagementType = JSONObject().put("kind", link.engagementName)
            engagement.track("deep link processed", engagementType)
            link.launch(activity, deepLinkData)
        }
    }
}
