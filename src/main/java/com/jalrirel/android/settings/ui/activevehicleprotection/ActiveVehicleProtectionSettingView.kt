/*
 * Shows whether background protection is on, and opens BackgroundProtectionActivity tagged with
 * the settings source when tapped. The value is read from PreferencesStore on each ON_RESUME of
 * the host activity. An observer added on attach and removed on detach does the reading, so a
 * change made on that page shows after returning.
 */
package com.jalrirel.android.settings.ui.activevehicleprotection

import android.content.Context
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.backgroundprotection.BackgroundProtectionActivity
import com.jalrirel.android.settings.ui.BaseSettingView
import com.jalrirel.android.stores.PreferencesStore

/**
 * Whether background protection is on, shown again each time the screen resumes, so the state its
 * page left shows on return; tapping opens that page.
 */
class ActiveVehicleProtectionSettingView(context: Context) : BaseSettingView(context) {
    private val preferencesStore: PreferencesStore by implicitDependency()

    /**
     * The stored flag is inverted: settingDisableBackgroundProtection true shows the disabled
     * label.
     */
    private val showStateOnResume = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_RESUME) setValue(context.getString(
            if (preferencesStore.settingDisableBackgroundProtection) R.string.background_protection_disabled
            else R.string.background_protection_enabled
        ))
    }

    init {
        setTitle(R.string.setting_active_vehicle_protection)
        setOnClickListener {
            context.startActivity(Intent(context, BackgroundProtectionActivity::class.java)
                .putExtra(BackgroundProtectionActivity.EXTRA_SOURCE_LOCATION, BackgroundProtectionActivity.Source.SETTINGS.name))
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A lifecycle replays events up to its current state to a new observer, so an already
        // resumed activity fires ON_RESUME at once and the first value shows without waiting.
        getActivity()?.lifecycle?.addObserver(showStateOnResume)
    }

    override fun onDetachedFromWindow() {
        // Removed before super so the activity's lifecycle no longer calls into this detached
        // view.
        getActivity()?.lifecycle?.removeObserver(showStateOnResume)
        super.onDetachedFromWindow()
    }
}
