package com.jalrirel.android.findmechanic.data.engagement

import com.jalrirel.android.events.engagement.EngagementEndpoint
import com.jalrirel.android.events.engagement.EngagementService

class FindMechanicEngagementService(endpoint: EngagementEndpoint) : EngagementService(endpoint) {
    /** Where the user came to find a mechanic from; its name is what is tracked. */
    @Suppress("EnumEntryName")
    enum class EntryFlow {
        /**
         * Renaming an entry changes the value sent with events.
         */
        side_menu,
        deep_link
    }
}
