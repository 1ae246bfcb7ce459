package com.jalrirel.android.pushnotifications.configuationfactories

import android.content.Context
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.user.AuthenticatedUserStore
import com.jalrirel.android.logger.Logger
import com.jalrirel.android.presenters.MileageFormatter
import com.jalrirel.android.pushnotifications.ServiceReminderPushNotification
import com.jalrirel.android.pushnotifications.configuationfactories.PushNotificationConfigurationFactory.Category
import com.jalrirel.android.pushnotifications.configuationfactories.PushNotificationConfigurationFactory.Configuration
import com.jalrirel.android.pushnotifications.models.PushNotification
import com.jalrirel.android.pushnotifications.presenters.PushNotificationPresenter
import com.jalrirel.android.shared.api.VehicleRepository
import com.jalrirel.android.shared.models.Vehicle
import shared.extensions.havingVin
import shared.extensions.shortDisplayName

/**
 * Builds configurations only for service reminder notifications; the repository, user store and
 * logger are exposed as overrides because the shared base factory requires them.
 */
class ServiceReminderPushNotificationConfigurationFactory(
    private val applicationContext: Context,
    override val vehicleRepository: VehicleRepository,
    private val mileageFormatter: MileageFormatter,
    override val authenticatedUserStore: AuthenticatedUserStore,
    override val logger: Logger,
) : CommonPushNotificationConfigurationFactory() {
    //region ServiceReminderChannel
    /**
     * Output channel properties for the service reminder channel.
     */
    private object ServiceReminderChannel : PushNotificationPresenter.ChannelConfig {
        /**
         * Unique name identifier for this channel.
         */
        override val name: String = "ServiceReminder"

        /**
         * Channel description displayed in Settings.
         */
        override fun getDescription(context: Context): String =
            context.getString(R.string.push_not_service_reminder_channel_title)
    }
    //endregion

    /**
     * Returns a notification configuration based on the provided relevant data.
     * @return [Configuration] Output configuration, or null if the notification is not a service
     * reminder, there is no current user or the vehicle is not found.
     */
    override suspend fun getConfiguration(notification: PushNotification): Configuration? {
        // We require a service reminder notification.
        if (notification !is ServiceReminderPushNotification) return null

        // Localized notification contents.
        val title = applicationContext.getString(R.string.push_not_mileage_title)

        // Get the current user's id.
        val userId = authenticatedUserStore.currentValue.optionalValue?.id ?: return null

        // Fetches every vehicle of the current user so the one named by the notification's VIN can
        // be picked out; an unknown VIN drops the notification instead of showing it for a wrong
        // vehicle.
        val vehicleRepoResponse = vehicleRepository.getVehiclesForUser(userId)

        // Get the vehicle from the repository response.
        val vehicle: Vehicle = vehicleRepoResponse.havingVin(notification.vehicleVin) ?: return null
        // The short vehicle name is used twice, inside the message and as the sub-text, so it is
        // computed once here.
        val vehicleDescription: String = vehicle.shortDisplayName(applicationContext)

        // Get the necessary information to generate the notification message.
        val text: String = let {
            // The mileage is always formatted in miles with the formal singular form, whatever the
            // user's locale or unit preference; the result fills the second placeholder of the
            // message string.
            val formattedMileage = mileageFormatter.format(
                value = notification.serviceMileage.toDouble(),
                unit = MileageFormatter.Unit.MILES,
                format = MileageFormatter.Format.FORMAL_SINGULAR,
            )

            // Argument order must match the placeholders in the string resource: vehicle
            // description first, formatted mileage second.
            applicationContext.resources.getString(
                R.string.push_not_mileage_mmy_msg,
                vehicleDescription,
                formattedMileage
            )
        }

        // Service reminders post to their own channel under the recommendation category, colored
        // yellow.
        return Configuration(
            pushNotification = notification,
            channelConfig = ServiceReminderChannel,
            category = Category.RECOMMENDATION,
            title = title,
            message = text,
            messageContext = vehicleDescription,
            iconColor = R.color.yellow
        )
    }
}
