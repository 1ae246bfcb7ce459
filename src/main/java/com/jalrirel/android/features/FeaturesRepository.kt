package com.jalrirel.android.features

import com.jalrirel.android.data.serialization.persistance.PersistenceService
import com.jalrirel.android.logger.Logger
import com.jalrirel.android.session.SessionChangeListener
import com.jalrirel.android.session.models.Session

/** The user's features as last stored on this device. */
interface FeaturesRepository {
    val cachedFeatures: Features
}

/**
 * Reads the features kept under "features" in the app's preferences; none stored means every
 * feature is off. Each time a session starts (also a stored one, as the app starts) the user's
 * features are fetched from the backend and stored there. The API is looked up when first used.
 */
class PersistedFeaturesRepository(
    private val persistenceService: PersistenceService,
    private val api: () -> FeaturesApi,
    private val logger: Logger
) : FeaturesRepository, SessionChangeListener {
    override val cachedFeatures: Features
        get() = persistenceService.getSingle(KEY, Features::class.java) ?: Features()

    override fun onSessionStarted(session: Session) {
        // On failure nothing is stored and the last stored features stay in place. The
        // subscription is not kept, so ending the session does not cancel a fetch in flight.
        api().getFeatures(session.userId)
            .subscribe({ persistenceService.setSingle(KEY, it.data, Features::class.java) }, { logger.w(it, "features fetch failed") })
    }

    /**
     * Ending a session leaves the stored features in place.
     */
    override fun onSessionEnded() = Unit

    companion object {
        const val KEY = "features"
    }
}
