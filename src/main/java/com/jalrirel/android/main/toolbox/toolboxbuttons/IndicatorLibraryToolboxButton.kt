/*
 * Toolbox entry that opens the indicator library screen. Its labels and local icon come from a
 * delegated SimpleToolboxButtonStyle, which has no background icon.
 */
package com.jalrirel.android.main.toolbox.toolboxbuttons

import android.content.Context
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.data.models.IconType
import com.jalrirel.android.indicatorlibrary.IndicatorLibraryActivity

/**
 * Indicator Library Toolbox Button
 */
object IndicatorLibraryToolboxButton : ToolboxButton, ToolboxButtonStyle by SimpleToolboxButtonStyle(
        topText = R.string.indicator_library_activity_title,
        bottomText = R.string.indicator_library_subtext,
        icon = IconType.Local(R.drawable.toolbox_indicator_library),
        backgroundIconType = null
) {
    /**
     * Opening the screen is handed to IndicatorLibraryActivity.launch with the caller's context,
     * and nothing is checked first.
     */
    override fun onClick(context: Context) {
        IndicatorLibraryActivity.launch(context)
    }
}
