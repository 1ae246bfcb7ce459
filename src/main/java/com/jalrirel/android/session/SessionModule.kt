/*
 * Registers the session pieces: a set binding for listeners, filled by inSet bindings; the user
 * store; the auth interceptor in the API interceptor set; the notification token store; and the
 * session manager, tied to the application lifecycle.
 */
package com.jalrirel.android.session

import com.jalrirel.android.applicationLifecycleScopedSingleton
import com.jalrirel.android.pushnotifications.repositories.DefaultNotificationTokenStore
import com.jalrirel.android.user.AuthenticatedUserStore
import okhttp3.Interceptor
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.inSet
import org.kodein.di.generic.instance
import org.kodein.di.generic.setBinding
import org.kodein.di.generic.singleton

val SessionModule = Kodein.Module("SessionModule") {
    bind(tag = "SessionChangeListeners") from setBinding<SessionChangeListener>()

    bind<AuthenticatedUserStore>() with singleton { AuthenticatedUserStore(instance()) }

    // Added to the set tagged ApiInterceptors instead of being bound alone.
    bind<Interceptor>(tag = "ApiInterceptors").inSet() with singleton { SessionInterceptor(instance()) }

    bind<NotificationTokenStore>() with singleton { DefaultNotificationTokenStore(instance(), instance()) }

    bind<SessionManager>() with applicationLifecycleScopedSingleton {
        // The direct injector is captured, so the listener set is looked up each time the lambda
        // runs, not when the manager is built.
        val dkodein = dkodein
        SessionManager(instance(), instance(), instance(tag = "AppVersion")) {
            dkodein.instance(tag = "SessionChangeListeners")
        }
    }
}
