package com.jalrirel.android.settings.data.action

import android.content.Context
import com.jalrirel.android.settings.ui.BaseSettingView

/**
 * Builds the row shown for each item of the settings list.
 */
interface SettingItemConverter {
    /**
     * Called once per action each time the settings screen is created, with that activity as the
     * context.
     */
    fun convert(context: Context, action: SettingItemAction): BaseSettingView
}
