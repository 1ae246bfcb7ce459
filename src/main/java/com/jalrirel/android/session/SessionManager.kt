package com.jalrirel.android.session

import android.os.Build
import com.jalrirel.android.EagerApplicationLifecycleBound
import com.jalrirel.android.data.Optional
import com.jalrirel.android.data.serialization.persistance.PersistenceService
import com.jalrirel.android.session.models.Device
import com.jalrirel.android.session.models.Session
import com.jalrirel.android.user.AuthenticatedUserStore
import com.jalrirel.android.user.User
import java.util.UUID

/**
 * Starts and ends the user's session and tells the session listeners; a session kept from an
 * earlier run starts again when the application starts.
 */
class SessionManager(
    private val authenticatedUserStore: AuthenticatedUserStore,
    private val persistenceService: PersistenceService,
    private val appVersion: String,
    private val listeners: () -> Set<SessionChangeListener>
) : EagerApplicationLifecycleBound {

    /**
     * Read or created on first use, then stored, so later sessions and users share the same unique
     * id.
     */
    private val device: Device by lazy {
        val uniqueId = persistenceService.getString("unique_id")
            ?: UUID.randomUUID().toString().also { persistenceService.setString("unique_id", it) }
        Device(uniqueId, null, Device.Platform.ANDROID, Build.VERSION.RELEASE, Build.MODEL, appVersion)
    }

    /**
     * Builds a new Session from the current user on each call; null when no one is logged in.
     */
    fun getSession(): Session? = authenticatedUserStore.currentValue.optionalValue?.let { Session(it, device) }

    fun requireSession(): Session = getSession() ?: throw IllegalStateException("no active session")

    /** A fresh copy of the signed-in user keeps the session's scoped state; another user starts it anew. */
    fun activateSession(user: User) {
        // The ids are compared before the store is updated; the scoped state is kept only for the
        // same user id.
        if (authenticatedUserStore.currentValue.optionalValue?.id != user.id) SessionScope.clear()
        authenticatedUserStore.value = Optional.of(user)
        val session = requireSession()
        listeners().forEach { it.onSessionStarted(session) }
    }

    fun deactivateSession() {
        // The user is cleared before the scope and the listeners, so a listener that asks finds no
        // session.
        authenticatedUserStore.value = Optional.None
        SessionScope.clear()
        listeners().forEach { it.onSessionEnded() }
    }

    override fun onApplicationStarted() {
        // Restarts a session kept from an earlier run; listeners are not told of a new one here.
        getSession()?.let { session -> listeners().forEach { it.onSessionStarted(session) } }
    }

    override fun onApplicationStopped() = Unit
}
