/*
 * Subclasses supply title and icon resource ids, and the bind methods resolve them through the
 * tab's parent TabLayout and set them on the tab.
 */
package com.jalrirel.android.mainpager.tabconfigs

import androidx.appcompat.content.res.AppCompatResources
import com.jalrirel.android.mainpager.TabConfig
import com.google.android.material.tabs.TabLayout

abstract class SimpleTabConfig: TabConfig {

    abstract val titleRes: Int

    abstract val iconRes: Int

    override fun bindIcon(tab: TabLayout.Tab) {
        // Throws IllegalArgumentException if the tab has no parent layout yet, so bind only after
        // the tab is attached.
        val context = requireNotNull(tab.parent) { "Tab not attached to a TabLayout" }.context
        tab.icon = AppCompatResources.getDrawable(context, iconRes)
    }

    override fun bindTitleRes(tab: TabLayout.Tab) {
        val resources = requireNotNull(tab.parent) { "Tab not attached to a TabLayout" }.resources
        tab.text = resources.getText(titleRes)
    }
}
