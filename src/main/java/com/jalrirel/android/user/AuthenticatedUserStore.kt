package com.jalrirel.android.user

import com.jalrirel.android.data.serialization.persistance.PersistenceService
import com.jalrirel.android.data.store.PersistingStore

/**
 * The logged-in user, kept where the migrations left it.
 */
class AuthenticatedUserStore(persistenceService: PersistenceService) :
    PersistingStore<User>("user_repository_key", User::class.java, persistenceService)
