/*
 * Reports each drawer selection as an "accessed right menu option" engagement event.
 */
package com.jalrirel.android.optionsdrawer.engagement

import com.jalrirel.android.events.engagement.EngagementEndpoint
import com.jalrirel.android.events.engagement.EngagementService
import com.jalrirel.android.optionsdrawer.models.DrawerItem

import org.json.JSONObject

class OptionsDrawerEngagement(endpoint: EngagementEndpoint) : EngagementService(endpoint) {

    fun onItemSelected(drawerItem: DrawerItem) {
        // The payload holds one key, "menu option", whose value is the item's engagementName, for
        // example "recalls".
        val menuItem = JSONObject().put("menu option", drawerItem.engagementName)
        track("accessed right menu option", menuItem)
    }

}
