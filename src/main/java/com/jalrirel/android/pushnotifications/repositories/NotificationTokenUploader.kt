package com.jalrirel.android.pushnotifications.repositories

import com.jalrirel.android.EagerApplicationLifecycleBound
import com.jalrirel.android.logger.Logger
import com.jalrirel.android.pushnotifications.api.PushNotificationApi
import com.jalrirel.android.session.NotificationTokenStore
import com.jalrirel.android.session.SessionChangeListener
import com.jalrirel.android.session.SessionManager
import com.jalrirel.android.session.models.Session
import io.reactivex.disposables.Disposable

/**
 * Hands the messaging token to the backend with the device, each time the token changes while
 * a user is signed in and each time a session starts. The session manager and the API are looked
 * up when first used, since this starts with the application.
 */
class NotificationTokenUploader(
    private val tokenStore: NotificationTokenStore,
    private val sessionManager: () -> SessionManager,
    private val api: () -> PushNotificationApi,
    private val logger: Logger
) : EagerApplicationLifecycleBound, SessionChangeListener {
    private var tokens: Disposable? = null

    override fun onApplicationStarted() {
        // Skips the first emission; a token change while no one is signed in is not uploaded.
        tokens = tokenStore.valueStream.skip(1).subscribe { sessionManager().getSession()?.let(::upload) }
    }

    override fun onApplicationStopped() {
        tokens?.dispose()
    }

    override fun onSessionStarted(session: Session) = upload(session)

    /**
     * Sign-out uploads nothing.
     */
    override fun onSessionEnded() = Unit

    private fun upload(session: Session) {
        // Without a token nothing is sent; a later token change uploads it.
        val token = tokenStore.currentValue.optionalValue ?: return
        // Failures are only logged and never retried; the subscription is not kept.
        api().updateDevice(session.userId, mapOf("device" to session.device.copy(notificationToken = token)))
            .subscribe({}, { logger.w(it, "notification token upload failed") })
    }
}
