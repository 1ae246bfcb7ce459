/*
 * Builds the Kodein wiring for push notifications: it pulls in PushNotificationModule, binds the
 * notification opener, and fills two tagged sets. One set holds notification types, supplied as
 * companion objects acting as PushNotificationAdapter.Type. The other holds configuration
 * factories. Anything that injects a Set under "PushNotificationTypes" or
 * "PushNotificationFactories" receives the elements contributed here.
 */
package com.jalrirel.android.pushnotifications

import com.jalrirel.android.pushnotifications.adapters.PushNotificationAdapter
import com.jalrirel.android.pushnotifications.configuationfactories.ProblemDetectedPushNotificationConfigurationFactory
import com.jalrirel.android.pushnotifications.configuationfactories.PushNotificationConfigurationFactory
import com.jalrirel.android.pushnotifications.configuationfactories.ServiceReminderPushNotificationConfigurationFactory
import com.jalrirel.android.pushnotifications.configuationfactories.WearItemPushNotificationConfigurationFactory

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.inSet
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider

val PushNotificationAppModule = Kodein.Module("PushNotificationAppModule") {
    import(PushNotificationModule)

    bind<PushNotificationOpener>() with provider {
        // dkodein hands the opener the direct container so it can resolve its own dependencies;
        // provider creates a new opener on every retrieval.
        AppPushNotificationOpener(dkodein)
    }

    // Each notification type is contributed to the tagged set of known types.
    bind<PushNotificationAdapter.Type>(tag = "PushNotificationTypes").inSet() with provider {
        // The companion object itself serves as the Type, so this provider hands back the same
        // object every time.
        ProblemDetectedPushNotification.Companion
    }

    bind<PushNotificationAdapter.Type>(tag = "PushNotificationTypes").inSet() with provider {
        ServiceReminderPushNotification.Companion
    }

    bind<PushNotificationAdapter.Type>(tag = "PushNotificationTypes").inSet() with provider {
        WearItemPushNotification.LowTireTread.Companion
    }

    bind<PushNotificationAdapter.Type>(tag = "PushNotificationTypes").inSet() with provider {
        WearItemPushNotification.WiperHealth.Companion
    }

    bind<PushNotificationAdapter.Type>(tag = "PushNotificationTypes").inSet() with provider {
        WearItemPushNotification.BatteryHealth.Companion
    }

    bind<PushNotificationAdapter.Type>(tag = "PushNotificationTypes").inSet() with provider {
        WearItemPushNotification.OilHealth.Companion
    }

    // Each configuration factory is contributed to the tagged set of factories.
    bind<PushNotificationConfigurationFactory>(tag = "PushNotificationFactories").inSet() with provider {
        // Each instance() resolves one constructor argument by its parameter type from the
        // container; the provider builds a fresh factory whenever the set is retrieved.
        ProblemDetectedPushNotificationConfigurationFactory(instance(), instance(), instance(), instance(), instance())
    }

    bind<PushNotificationConfigurationFactory>(tag = "PushNotificationFactories").inSet() with provider {
        ServiceReminderPushNotificationConfigurationFactory(instance(), instance(), instance(), instance(), instance())
    }

// Joins the factory set only because the tag and bound type match the two bindings above exactly.
bind<PushNotificationConfigurationFactory>(tag = "PushNotificationFactories").inSet() with provider {
    WearItemPushNotificationConfigurationFactory(instance(), instance(), instance(), instance(), instance())
}
}
