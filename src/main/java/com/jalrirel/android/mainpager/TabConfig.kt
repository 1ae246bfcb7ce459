package com.jalrirel.android.mainpager

import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout

/**
 * One tab of the main screen's pager: its icon and title, and the page it shows.
 */
interface TabConfig {
    /**
     * These set this tab's icon and its title on the given TabLayout tab.
     */
    fun bindIcon(tab: TabLayout.Tab)
    fun bindTitleRes(tab: TabLayout.Tab)
    fun createFragment(): Fragment
}
