/*
 * Takes Firebase pushes and token refreshes and passes them through the injected graph. The
 * adapter reads the push data, and the configuration factory builds what to show, holding this
 * Firebase worker thread until the suspend call returns. The push is then recorded by id in the
 * shared "ShownPushNotifications" map, and only after that handed to the presenter. A new token
 * goes into the token store, whose stream NotificationTokenUploader watches.
 */
package com.jalrirel.android.pushnotifications

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.jalrirel.android.App
import com.jalrirel.android.data.Optional
import com.jalrirel.android.pushnotifications.adapters.PushNotificationAdapter
import com.jalrirel.android.pushnotifications.configuationfactories.PushNotificationConfigurationFactory
import com.jalrirel.android.pushnotifications.models.PushNotification
import com.jalrirel.android.pushnotifications.presenters.PushNotificationPresenter
import com.jalrirel.android.session.NotificationTokenStore
import kotlinx.coroutines.runBlocking
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Where Firebase hands the app its pushes and tokens. A push of a known type that a factory
 * configures is shown; Firebase calls this off the main thread.
 */
class AppFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * Resolved on first use rather than at construction, because application is read through the
     * attached service.
     */
    private val kodein by lazy { (application as App).kodein.direct }

    override fun onMessageReceived(message: RemoteMessage) {
        // An unknown type or malformed data comes back null from the adapter, and the push is
        // dropped here.
        val notification = kodein.instance<PushNotificationAdapter>().fromData(message.data) ?: return
        // runBlocking bridges the suspend factory into this synchronous callback. A null
        // configuration means no factory handles the push, so it is neither recorded nor shown.
        val configuration = runBlocking { kodein.instance<PushNotificationConfigurationFactory>().getConfiguration(notification) } ?: return
        // Recorded before showing, so the broadcast receiver can find it by id when the shown
        // notification is opened or cleared. A repeated id overwrites the earlier entry.
        kodein.instance<MutableMap<Int, PushNotification>>(tag = "ShownPushNotifications")[notification.id] = notification
        kodein.instance<PushNotificationPresenter>().show(configuration)
    }

    override fun onNewToken(token: String) {
        kodein.instance<NotificationTokenStore>().setValue(Optional.of(token))
    }
}
