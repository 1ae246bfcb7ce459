/*
 * Engagement events for premium offers, with names built from where the offer was made.
 */
package com.jalrirel.android.basepremium

import com.jalrirel.android.events.engagement.EngagementEndpoint
import com.jalrirel.android.events.engagement.EngagementService

class PremiumEngagement(endpoint: EngagementEndpoint) : EngagementService(endpoint) {
    /** Where a premium offer was made. */
    enum class PremiumFlow {
        DETAILS_IDENTIFIX, CONDITION;

        /**
         * Null parts are left out, so DETAILS_IDENTIFIX with no feature and index 3 gives
         * "details_identifix_3".
         */
        fun toEngagementName(feature: PremiumFeature?, listItemIndex: Int?): String =
            listOfNotNull(name.lowercase(), feature?.toEngagementName(), listItemIndex?.toString()).joinToString("_")
    }
}
