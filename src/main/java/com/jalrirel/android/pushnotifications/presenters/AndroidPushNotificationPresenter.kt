/*
 * Builds and posts Android system notifications from a configuration object. show first makes sure
 * the channel exists through configureChannel. It then fills a NotificationCompat builder with
 * time, priority, category, tap and dismiss intents, text style, color and an optional large icon.
 * Finally it posts the result under the push notification's id. Taps without a URL and all
 * dismissals go to PushNotificationUpdateBroadcastReceiver with an OPENED or CLEARED state.
 */
package com.jalrirel.android.pushnotifications.presenters

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.jalrirel.android.pushnotifications.R
import com.jalrirel.android.pushnotifications.configuationfactories.PushNotificationConfigurationFactory
import com.jalrirel.android.pushnotifications.models.PushNotification
import com.jalrirel.android.pushnotifications.workers.PushNotificationUpdateBroadcastReceiver

import androidx.core.net.toUri

import org.threeten.bp.Instant

internal class AndroidPushNotificationPresenter(
    private val applicationContext: Context
) : PushNotificationPresenter {
    private val notificationService = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    override fun configureChannel(config: PushNotificationPresenter.ChannelConfig) {
        // Channels exist only from API 26; on older devices nothing is created, and the priority
        // set in show decides how the notification alerts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = when (config.importance) {
                PushNotificationPresenter.Importance.HIGH -> NotificationManager.IMPORTANCE_HIGH
                PushNotificationPresenter.Importance.DEFAULT -> NotificationManager.IMPORTANCE_DEFAULT
                PushNotificationPresenter.Importance.LOW -> NotificationManager.IMPORTANCE_LOW
            }
            val desc = config.getDescription(applicationContext)
            // config.name is the channel id and desc the user-visible label; show builds with the
            // same name, so both sides must use one value.
            val channel = NotificationChannel(config.name, desc, importance)
            notificationService.createNotificationChannel(channel)
        }
    }

    override fun show(configuration: PushNotificationConfigurationFactory.Configuration) {
        val id = configuration.pushNotification.id
        // On API 26 and later the channel must exist before notify, because the builder refers to
        // it by name.
        configureChannel(configuration.channelConfig)
        // The shown time is the configuration's time, else the push notification's sendTime, else
        // now.
        val notification = NotificationCompat.Builder(applicationContext, configuration.channelConfig.name)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setOnlyAlertOnce(true)
            .setAutoCancel(false)
            .setWhen((configuration.time ?: configuration.pushNotification.sendTime ?: Instant.now()).toEpochMilli())
            .setSmallIcon(R.drawable.ic_notification_white)
            .setPriority(when (configuration.channelConfig.importance) {
                PushNotificationPresenter.Importance.HIGH -> NotificationCompat.PRIORITY_HIGH
                // DEFAULT importance maps to PRIORITY_LOW like LOW, so before API 26 only HIGH
                // gets a raised priority.
                PushNotificationPresenter.Importance.DEFAULT -> NotificationCompat.PRIORITY_LOW
                PushNotificationPresenter.Importance.LOW -> NotificationCompat.PRIORITY_LOW
            })
            .setCategory(when (configuration.category) {
                PushNotificationConfigurationFactory.Category.ALARM -> NotificationCompat.CATEGORY_ALARM
                PushNotificationConfigurationFactory.Category.RECOMMENDATION -> NotificationCompat.CATEGORY_RECOMMENDATION
                PushNotificationConfigurationFactory.Category.PROMO -> NotificationCompat.CATEGORY_PROMO
            })
        val contentUrl = configuration.contentUrl
        if (contentUrl != null) {
            val intent = Intent(Intent.ACTION_VIEW, contentUrl.toUri())
            // The notification id is the request code, so notifications 5 and 7 opening the same
            // URL keep separate PendingIntents.
            val pendingIntent = PendingIntent.getActivity(applicationContext, configuration.pushNotification.id, intent, PendingIntent.FLAG_IMMUTABLE)
            if (pendingIntent != null) {
                notification.setContentIntent(pendingIntent)
            } else {
                // When no activity intent comes back, a tap reports OPENED through the receiver
                // instead of opening the URL.
                PushNotificationUpdateBroadcastReceiver
                        .getPendingIntent(applicationContext, configuration.pushNotification.id, PushNotification.State.OPENED)
                        .let(notification::setContentIntent)
            }
        } else {
            PushNotificationUpdateBroadcastReceiver
                    .getPendingIntent(applicationContext, configuration.pushNotification.id, PushNotification.State.OPENED)
                    .let(notification::setContentIntent)
        }
        // A swipe or clear reports CLEARED for the same id.
        PushNotificationUpdateBroadcastReceiver
                .getPendingIntent(applicationContext, configuration.pushNotification.id, PushNotification.State.CLEARED)
                .let(notification::setDeleteIntent)
        val style = NotificationCompat.BigTextStyle().bigText(configuration.message).setBigContentTitle(configuration.title)
        // The expanded view always shows the full message; with a messageContext, the collapsed
        // line shows that context and the expanded view adds it as summary.
        configuration.messageContext.let {
            if (it != null) {
                notification.setContentText(it)
                style.setSummaryText(configuration.messageContext)
            } else {
                notification.setContentText(configuration.message)
            }
        }
        // iconColor is a color resource id; null falls back to the app default color.
        notification.setContentTitle(configuration.title)
                .setColor(ContextCompat.getColor(applicationContext, configuration.iconColor
                        ?: R.color.app_default_notification_icon_color))
                .setTicker(configuration.title)
                .setStyle(style)
        // logoId is a drawable resource, decoded into a bitmap on every show.
        configuration.logoId?.let {
            notification.setLargeIcon(BitmapFactory.decodeResource(applicationContext.resources, it))
        }
        // customize gets the builder; if it returns a builder, that one is posted, and if it
        // returns null the original is posted, keeping any changes made to it in place.
        configuration.customize?.invoke(notification)?.let {
            notificationService.notify(id, it.build())
            return
        }
        notificationService.notify(id, notification.build())
    }
}
