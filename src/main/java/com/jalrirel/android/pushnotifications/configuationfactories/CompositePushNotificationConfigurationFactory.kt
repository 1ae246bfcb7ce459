/*
 * Chains several configuration factories into one, so callers query a single factory and get the
 * first answer available.
 */
package com.jalrirel.android.pushnotifications.configuationfactories

import com.jalrirel.android.pushnotifications.models.PushNotification

class CompositePushNotificationConfigurationFactory(
    private val configurationFactories: List<PushNotificationConfigurationFactory>
) : PushNotificationConfigurationFactory {
    override suspend fun getConfiguration(
        notification: PushNotification
    ): PushNotificationConfigurationFactory.Configuration? {
        // Factories are asked one after another and stop at the first non-null result, so list
        // order sets priority; an empty list or no match yields null.
        return configurationFactories.firstNotNullOfOrNull {
            it.getConfiguration(notification)
        }
    }
}
