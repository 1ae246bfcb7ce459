package com.jalrirel.android.deeplink

import com.jalrirel.android.events.engagement.EngagementEndpoint
import com.jalrirel.android.events.engagement.EngagementService

/**
 * Engagement events of deep links.
 */
class DeepLinkEngagement(endpoint: EngagementEndpoint) : EngagementService(endpoint)
