package com.jalrirel.android.pushnotifications.configuationfactories

import androidx.core.app.NotificationCompat
import com.jalrirel.android.pushnotifications.models.PushNotification
import com.jalrirel.android.pushnotifications.presenters.PushNotificationPresenter
import org.threeten.bp.Instant

/** Builds what a push shows, or null for a push it does not handle. */
interface PushNotificationConfigurationFactory {
    /**
     * Suspends so a factory may load data; the messaging service blocks its thread on this call.
     */
    suspend fun getConfiguration(notification: PushNotification): Configuration?

    /**
     * What the presenter shows: [messageContext] is the collapsed text, [iconColor] a colour
     * resource, [logoId] a drawable resource for the large icon, [contentUrl] what a tap opens.
     */
    class Configuration(
        val pushNotification: PushNotification,
        val channelConfig: PushNotificationPresenter.ChannelConfig,
        val category: Category,
        val title: String,
        val message: String,
        val messageContext: String? = null,
        val logoId: Int? = null,
        val iconColor: Int? = null,
        val time: Instant? = null,
        val contentUrl: String? = null,
        val customize: ((NotificationCompat.Builder) -> NotificationCompat.Builder?)? = null
    )

    enum class Category { ALARM, RECOMMENDATION, PROMO }
}
