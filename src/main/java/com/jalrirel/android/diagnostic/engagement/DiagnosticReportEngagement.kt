package com.jalrirel.android.diagnostic.engagement

import com.jalrirel.android.events.engagement.EngagementEndpoint
import com.jalrirel.android.events.engagement.EngagementService

/** Engagement events of the diagnostic report. */
class DiagnosticReportEngagement(endpoint: EngagementEndpoint) : EngagementService(endpoint)
