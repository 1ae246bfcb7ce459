package com.jalrirel.android.settings.ui.activevehicleprotection

import android.content.Context
import android.content.Intent
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.backgroundprotection.BackgroundProtectionActivity
import com.jalrirel.android.settings.ui.BaseSettingView
import com.jalrirel.android.stores.PreferencesStore

/**
 * Whether background protection is on; tapping opens its page.
 */
class ActiveVehicleProtectionSettingView(context: Context) : BaseSettingView(context) {
    private val preferencesStore: PreferencesStore by implicitDependency()

    init {
        setTitle(R.string.setting_active_vehicle_protection)
        setOnClickListener {
            context.startActivity(Intent(context, BackgroundProtectionActivity::class.java)
                .putExtra(BackgroundProtectionActivity.EXTRA_SOURCE_LOCATION, BackgroundProtectionActivity.Source.SETTINGS.name))
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setValue(context.getString(
            if (preferencesStore.settingDisableBackgroundProtection) R.string.background_protection_disabled
            else R.string.background_protection_enabled
        ))
    }
}
