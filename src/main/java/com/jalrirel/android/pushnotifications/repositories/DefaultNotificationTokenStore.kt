/*
 * Keeps the notification token persisted under "notification_id" and, on creation, asks Firebase
 * for the instance id, storing its token when the answer arrives.
 */
package com.jalrirel.android.pushnotifications.repositories

import com.jalrirel.android.data.Optional
import com.jalrirel.android.data.serialization.persistance.PersistenceService
import com.jalrirel.android.data.store.PersistingStore
import com.jalrirel.android.logger.Logger
import com.jalrirel.android.session.NotificationTokenStore
import com.google.firebase.iid.FirebaseInstanceId

internal class DefaultNotificationTokenStore(
        persistenceService: PersistenceService,
        private val logger: Logger
) : PersistingStore<String>("notification_id", String::class.java, persistenceService),
        NotificationTokenStore
{
    init {
        // The request is asynchronous and only success is handled, so until then, or after a
        // failure, the value stays as previously persisted.
        FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener { instanceIdResults ->
            value = Optional.of(instanceIdResults.token)
        }
    }
}
