package com.jalrirel.android.optionsdrawer

import android.content.Context
import android.content.Intent
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.optionsdrawer.models.DrawerItem
import com.jalrirel.android.optionsdrawer.models.DrawerItemStyle
import com.jalrirel.android.settings.ui.SettingsActivity

/**
 * Drawer item that opens the settings screen. Label and icon come from the delegated static style.
 */
class SettingsDrawerItem : DrawerItemStyle by StaticAssetDrawerItemStyle(
    R.string.settings_title,
    R.drawable.ic_settings
), DrawerItem {

    /**
     * The key this item's selections are tracked under; changing it starts a separate series.
     */
    override val engagementName: String
        get() = "settings"

    override fun onClick(context: Context) {
        context.startActivity(Intent(context, SettingsActivity::class.java))
    }
}
