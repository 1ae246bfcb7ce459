package com.jalrirel.android.features

import com.jalrirel.android.data.serialization.persistance.PersistenceService

/** The user's features as last stored on this device. */
interface FeaturesRepository {
    val cachedFeatures: Features
}

/**
 * Reads the features kept under "features" in the app's preferences; none stored means every
 * feature is off.
 */
class PersistedFeaturesRepository(private val persistenceService: PersistenceService) : FeaturesRepository {
    override val cachedFeatures: Features
        get() = persistenceService.getSingle(KEY, Features::class.java) ?: Features()

    companion object {
        const val KEY = "features"
    }
}
