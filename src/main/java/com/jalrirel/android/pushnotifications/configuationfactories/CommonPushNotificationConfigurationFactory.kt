package com.jalrirel.android.pushnotifications.configuationfactories

import com.jalrirel.android.logger.Logger
import com.jalrirel.android.shared.api.VehicleRepository
import com.jalrirel.android.user.AuthenticatedUserStore

/**
 * Abstract base implementing PushNotificationConfigurationFactory for the factories that look up
 * the user's vehicle.
 */
abstract class CommonPushNotificationConfigurationFactory :
    PushNotificationConfigurationFactory {
    abstract val vehicleRepository: VehicleRepository
    abstract val authenticatedUserStore: AuthenticatedUserStore
    abstract val logger: Logger
}
