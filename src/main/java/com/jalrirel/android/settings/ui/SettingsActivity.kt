/*
 * Shows the settings screen. On creation it fills the settings_list layout with one row per
 * SettingItemAction, in the enum's declared order, and the injected converter builds each row.
 */
package com.jalrirel.android.settings.ui

import android.os.Bundle
import android.widget.LinearLayout
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.framework.controller.BaseActivity
import com.jalrirel.android.settings.data.action.SettingItemAction
import com.jalrirel.android.settings.data.action.SettingItemConverter

/**
 * The settings screen: one row per [SettingItemAction], in the enum's order, built by the bound
 * [SettingItemConverter].
 */
class SettingsActivity : BaseActivity() {
    /**
     * Looked up through the activity's dependency injection on first use, which happens in
     * onCreate.
     */
    private val settingItemConverter: SettingItemConverter by instance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        setTitle(R.string.settings_title)
        val list = findViewById<LinearLayout>(R.id.settings_list)
        // Each row gets this activity as its context; if convert throws for any constant, onCreate
        // fails and the screen is not built.
        SettingItemAction.values().forEach { list.addView(settingItemConverter.convert(this, it)) }
    }
}
