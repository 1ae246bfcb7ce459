package com.jalrirel.android.bluetoothdisabled

import android.app.NotificationManager
import android.content.Context

import com.jalrirel.android.events.app.AppEventService
import com.jalrirel.android.events.app.Meta
import com.jalrirel.android.stores.PreferencesStore

import java.util.concurrent.TimeUnit

import org.threeten.bp.Instant

/**
 * This is used to check to see if it should launch a notification to warn the user
 * that bluetooth is disabled.
 */
class AndroidBluetoothWarningLaunchHelper(
    private val applicationContext: Context,
    private val preferencesStore: PreferencesStore,
    private val appEventService: AppEventService,
    private val notificationProvider: BluetoothWarningNotificationProvider,
    private val notificationId: Int
) : BluetoothWarningLaunchHelper
{
    companion object {
        private val MIN_TIME_BETWEEN_BT_ENABLE_WARNINGS = TimeUnit.HOURS.toMillis(72)
    }

    override fun attemptLaunch()
    {
        //Check to see if the user has opted out of notifications, if so, then don't display
        //the notification.
        if (preferencesStore.persistenceService.getSingle(
                "bluetooth_warning_dont_show_again", Boolean::class.javaObjectType) ?: false) {
            // Each exit path tracks the same event name with a distinct result value, so every
            // attempt is recorded once whether or not it shows anything.
            appEventService.track(
                "bluetooth_disabled_notification_trigger", Meta().apply {
                    data["result"] = "dont_show_again"
                })
            return
        }

        //check to see if we've shown the warning within the minimum time between
        //running the noticication again.
        //Don't show this warning more than once every MIN_TIME_BETWEEN_BT_ENABLE_WARNINGS
        val now = Instant.now().toEpochMilli()
        // With no stored time, Instant.EPOCH makes the gap the whole current epoch time, so a
        // first-ever warning is never blocked as too recent.
        val timeSinceLastWarning =
            now - (preferencesStore.persistenceService.getSingle(
                "bluetooth_warning_last_shown", Instant::class.java) ?: Instant.EPOCH).toEpochMilli()
        // 72 hours is 259,200,000 ms; a warning stored at 10:00 on day one is suppressed until
        // 10:00 on day four.
        if (timeSinceLastWarning < MIN_TIME_BETWEEN_BT_ENABLE_WARNINGS) {
            appEventService.track(
                "bluetooth_disabled_notification_trigger", Meta().apply {
                    data["result"] = "too_recent"
                })
            return
        }

        val notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(notificationId, notificationProvider.buildNotification())
        // The timestamp is saved only after notify, so an opt-out or too-recent exit leaves the
        // last-shown time unchanged and does not restart the 72-hour window.
        preferencesStore.persistenceService.setSingle(
            "bluetooth_warning_last_shown", Instant.now(), Instant::class.java)
        appEventService.track(
            "bluetooth_disabled_notification_trigger", Meta().apply {
                data["result"] = "shown"
            })
    }
}
