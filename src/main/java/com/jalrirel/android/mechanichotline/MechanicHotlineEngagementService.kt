/*
 * An EngagementService for the mechanic hotline, built on the given endpoint, adding nothing.
 */
package com.jalrirel.android.mechanichotline

import com.jalrirel.android.events.engagement.EngagementEndpoint
import com.jalrirel.android.events.engagement.EngagementService

class MechanicHotlineEngagementService(endpoint: EngagementEndpoint) : EngagementService(endpoint)
