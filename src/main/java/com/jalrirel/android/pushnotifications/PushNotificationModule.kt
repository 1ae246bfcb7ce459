/*
 * Wires the push pipeline into Kodein. Two set bindings gather the push types the adapter can
 * parse and the factories the composite consults. Singletons hold the adapter, the presenter, the
 * API and the map of shown pushes, which the messaging service writes and the broadcast receiver
 * reads. The token uploader is one application-lifecycle singleton entered into two sets, so it
 * starts eagerly and also hears session changes.
 */
package com.jalrirel.android.pushnotifications

import com.jalrirel.android.EagerApplicationLifecycleBound
import com.jalrirel.android.applicationLifecycleScopedSingleton
import com.jalrirel.android.pushnotifications.adapters.PushNotificationAdapter
import com.jalrirel.android.pushnotifications.api.PushNotificationApi
import com.jalrirel.android.pushnotifications.configuationfactories.CompositePushNotificationConfigurationFactory
import com.jalrirel.android.pushnotifications.configuationfactories.PushNotificationConfigurationFactory
import com.jalrirel.android.pushnotifications.models.PushNotification
import com.jalrirel.android.pushnotifications.presenters.AndroidPushNotificationPresenter
import com.jalrirel.android.pushnotifications.presenters.PushNotificationPresenter
import com.jalrirel.android.pushnotifications.repositories.NotificationTokenUploader
import com.jalrirel.android.session.SessionChangeListener
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.inSet
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.setBinding
import org.kodein.di.generic.singleton
import retrofit2.Retrofit
import java.util.concurrent.ConcurrentHashMap

/**
 * Reading, configuring and showing pushes: the app adds the types it knows to
 * "PushNotificationTypes" and its factories to "PushNotificationFactories" (asked in that order).
 */
val PushNotificationModule = Kodein.Module("PushNotificationModule") {
    // Other modules add PushNotificationAdapter.Type objects here with inSet. With an empty set,
    // every push reads as null because no type name can match.
    bind(tag = "PushNotificationTypes") from setBinding<PushNotificationAdapter.Type>()
    bind(tag = "PushNotificationFactories") from setBinding<PushNotificationConfigurationFactory>()

    bind<PushNotificationAdapter>() with singleton { PushNotificationAdapter(instance(tag = "PushNotificationTypes")) }
    // A provider, so the factory set is read and copied into a list each time a factory is asked
    // for. The list keeps the set's iteration order, which is the order the composite consults
    // them.
    bind<PushNotificationConfigurationFactory>() with provider {
        CompositePushNotificationConfigurationFactory(instance<Set<PushNotificationConfigurationFactory>>(tag = "PushNotificationFactories").toList())
    }
    bind<PushNotificationPresenter>() with singleton { AndroidPushNotificationPresenter(instance()) }
    // The pushes shown, by id, until opened or cleared.
    bind<MutableMap<Int, PushNotification>>(tag = "ShownPushNotifications") with singleton { ConcurrentHashMap<Int, PushNotification>() }

    // Built from the shared "ApiRetrofit" instance, the same one the background scan API uses.
    bind<PushNotificationApi>() with singleton { instance<Retrofit>(tag = "ApiRetrofit").create(PushNotificationApi::class.java) }
    bind<NotificationTokenUploader>() with applicationLifecycleScopedSingleton {
        val dkodein = dkodein
        // The session manager and API arrive as lambdas over dkodein. Each upload resolves them
        // again, instead of resolving them when the uploader is built.
        NotificationTokenUploader(instance(), { dkodein.instance() }, { dkodein.instance() }, instance())
    }
    // Both set entries resolve to the same lifecycle-scoped singleton, so the instance that
    // subscribes to tokens on start is the one told about sessions.
    bind<EagerApplicationLifecycleBound>(tag = "EagerDependencies").inSet() with provider { instance<NotificationTokenUploader>() }
    bind<SessionChangeListener>(tag = "SessionChangeListeners").inSet() with provider { instance<NotificationTokenUploader>() }
}
