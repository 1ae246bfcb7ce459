/*
 * Holds whether background protection is enabled, seeding that state from the stored setting and
 * logging a page-view event on creation. disableBackgroundProtection acts only from ENABLED, and
 * enableBackgroundProtection acts only from DISABLED. Each one logs an event, persists the flag,
 * updates the state and then changes the background work. Disabling always stops ScanService and
 * queues the stop worker. Enabling queues the start worker only when the screen was opened from a
 * notification.
 */
package com.jalrirel.android.backgroundprotection

import android.content.Context

import com.jalrirel.android.events.app.AppEventService
import com.jalrirel.android.events.app.Meta
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.ViewModel
import com.jalrirel.android.scanning.background.controllers.InVehicleListenerEnablerWorker
import com.jalrirel.android.scanning.background.controllers.scanservice.ScanService
import com.jalrirel.android.session.models.Session
import com.jalrirel.android.stores.PreferencesStore

import androidx.work.WorkManager

class DefaultBackgroundProtectionViewModel(
    private val applicationContext: Context,
    private val session: Session,
    private val sourceLocation: BackgroundProtectionActivity.Source,
    private val preferencesStore: PreferencesStore,
    private val appEventService: AppEventService
) : ViewModel(), BackgroundProtectionViewModel,
    StatefulViewModel<BackgroundProtectionViewModel.State> by StatefulViewModelImplementation() {

    init {
        // The stored flag is inverted: true means protection is off, so the event's enabled field
        // sends its negation.
        val isDisableSetting = preferencesStore.settingDisableBackgroundProtection
        setState(if (isDisableSetting) BackgroundProtectionViewModel.State.DISABLED else BackgroundProtectionViewModel.State.ENABLED)
        appEventService.track("background_protection_page_viewed", Meta().apply {
            set("source_location", sourceLocation.name)
            set("user_id", session.user.id)
            set("device_unique_id", session.device.uniqueId)
            set("enabled", !isDisableSetting)
        })
    }

    override fun disableBackgroundProtection(reason: String?) {
        // Returns early unless the state is ENABLED, so a repeated call logs, persists and stops
        // nothing a second time.
        if (currentState !== BackgroundProtectionViewModel.State.ENABLED) return
        appEventService.track("background_protection_disabled", Meta().apply {
            set("source_location", sourceLocation.name)
            set("user_id", session.user.id)
            set("device_unique_id", session.device.uniqueId)
            // The reason may be null and is put into the event data as given.
            data["reason"] = reason
        })
        // Written as true under this key, which marks protection as disabled before the state
        // changes and the background work is stopped.
        preferencesStore.persistenceService.setSingle("setting_disable_background_protection", true, Boolean::class.java)
        setState(BackgroundProtectionViewModel.State.DISABLED)
        // Stops the running scan service and also queues the worker's Stop request through
        // WorkManager.
        ScanService.stop(applicationContext)
        InVehicleListenerEnablerWorker.Stop.enqueue(WorkManager.getInstance(applicationContext))
    }

    override fun enableBackgroundProtection() {
        // Returns early unless the state is DISABLED, so a repeated call neither logs nor rewrites
        // the setting.
        if (currentState !== BackgroundProtectionViewModel.State.DISABLED) return
        appEventService.track("background_protection_reenabled", Meta().apply {
            set("source_location", sourceLocation.name)
            set("user_id", session.user.id)
            set("device_unique_id", session.device.uniqueId)
        })
        preferencesStore.persistenceService.setSingle("setting_disable_background_protection", false, Boolean::class.java)
        setState(BackgroundProtectionViewModel.State.ENABLED)
        // From any other source, re-enabling only clears the setting and flips the state, and no
        // worker is queued here.
        if (sourceLocation === BackgroundProtectionActivity.Source.NOTIFICATION)
            InVehicleListenerEnablerWorker.Start.enqueue(WorkManager.getInstance(applicationContext))
    }
}
