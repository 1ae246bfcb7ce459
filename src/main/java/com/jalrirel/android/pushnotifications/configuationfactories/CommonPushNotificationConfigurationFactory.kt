package com.jalrirel.android.pushnotifications.configuationfactories

/**
 * Abstract base implementing PushNotificationConfigurationFactory; declares no members of its own
 * here.
 */
abstract class CommonPushNotificationConfigurationFactory :
    PushNotificationConfigurationFactory
