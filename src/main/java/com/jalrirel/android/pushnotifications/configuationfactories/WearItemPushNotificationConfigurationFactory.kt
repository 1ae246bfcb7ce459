/*
 * Builds the display configuration for wear-item push notifications, such as battery, oil, tire
 * tread and wiper alerts, for the signed-in user's vehicle. getConfiguration first checks that the
 * notification is a wear-item type, that a user is signed in and that the vehicle belongs to that
 * user. It then fetches the latest wear readings for that VIN and combines them into one overall
 * health color. The title and message follow the notification's subtype, while the logo and icon
 * color follow that combined color.
 */
package com.jalrirel.android.pushnotifications.configuationfactories

import android.content.Context
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.user.AuthenticatedUserStore
import com.jalrirel.android.logger.Logger
import com.jalrirel.android.pushnotifications.WearItemPushNotification
import com.jalrirel.android.pushnotifications.configuationfactories.PushNotificationConfigurationFactory.Category
import com.jalrirel.android.pushnotifications.configuationfactories.PushNotificationConfigurationFactory.Configuration
import com.jalrirel.android.pushnotifications.models.PushNotification
import com.jalrirel.android.pushnotifications.presenters.PushNotificationPresenter
import com.jalrirel.android.shared.api.VehicleRepository
import com.jalrirel.android.wearitems.WearItemsRepository
import com.jalrirel.android.wearitems.models.HealthColor
import helpers.extensions.minTireHealthColor
import helpers.extensions.minWiperHealthColor
import helpers.extensions.valueOrGreen
import shared.extensions.havingVin
import shared.extensions.shortDisplayName

class WearItemPushNotificationConfigurationFactory(
    private val applicationContext: Context,
    override val vehicleRepository: VehicleRepository,
    private val wearItemsRepository: WearItemsRepository,
    override val authenticatedUserStore: AuthenticatedUserStore,
    override val logger: Logger
) : CommonPushNotificationConfigurationFactory() {

	/**
	 * Returns null, so no configuration is made, for any notification that is not a
	 * WearItemPushNotification. It also returns null when no user is signed in or when the VIN is
	 * not among that user's vehicles.
	 */
	override suspend fun getConfiguration(notification: PushNotification): Configuration? {
		if (notification !is WearItemPushNotification) {
			return null
		}
		// The vehicle lookup needs the user's id, so a missing user ends the method before any
		// repository call.
		val user = authenticatedUserStore.currentValue.optionalValue ?: return null
		val vehiclesResponse = vehicleRepository.getVehiclesForUser(user.id)
		// The VIN carried by the notification is matched against the user's own vehicles. A push
		// for a vehicle the user does not own is logged and dropped.
		val vehicle = vehiclesResponse.havingVin(notification.vehicleVin)
		if (vehicle == null) {
			logger.w("vehicle", notification.vehicleVin, "not owned by user. push notification", notification.truncatedId)
			return null
		}
		// The health color with the lowest value is the worst one
		val worstBatteryHealth = listOf(
			wearItemsRepository.getLatestRestingVoltage(notification.vehicleVin).valueIfSuccessful?.healthColor.valueOrGreen(),
			wearItemsRepository.getLatestBatteryReplacement(notification.vehicleVin).valueIfSuccessful?.healthColor.valueOrGreen()
		).minBy { it.value }.valueOrGreen()
		// Oil, like the battery values above, passes its nullable successful result through
		// valueOrGreen. A failed fetch does not stop the method.
		val oilHealth = wearItemsRepository.getOilReplacement(notification.vehicleVin).valueIfSuccessful?.healthColor.valueOrGreen()
		val tireTreadsResponse = wearItemsRepository.getTireTreads(notification.vehicleVin)
		val worstTireHealth = tireTreadsResponse.valueIfSuccessful.minTireHealthColor
		val wiperHealthsResponse = wearItemsRepository.getWiperReplacements(notification.vehicleVin)
		val worstWiperHealth = wiperHealthsResponse.valueIfSuccessful.minWiperHealthColor
		// Whichever of the four colors has the lowest value decides the logo and icon color. As a
		// result, the icon can reflect a different wear item than the one named in the title.
		val healthColor = listOf(
			worstBatteryHealth,
			oilHealth,
			worstTireHealth,
			worstWiperHealth
		).minBy { it.value }.valueOrGreen()
		// Computed once and used both inside each message string and as messageContext.
		val shortDisplayName = vehicle.shortDisplayName(applicationContext)
		// The title and message `when` expressions have no else branch, so the compiler requires
		// one branch per WearItemPushNotification subtype. Adding a subtype means adding a branch
		// to both.
		return Configuration(
			notification,
			WearItemsChannelConfig,
			Category.RECOMMENDATION,
			title = when (notification) {
				is WearItemPushNotification.LowTireTread -> applicationContext.getString(R.string.push_not_low_tire_title)
				is WearItemPushNotification.WiperHealth -> applicationContext.getString(R.string.push_not_wipers_title)
				is WearItemPushNotification.BatteryHealth -> applicationContext.getString(R.string.push_not_battery_title)
				is WearItemPushNotification.OilHealth -> applicationContext.getString(R.string.push_not_oil_title)
			},
			message = when (notification) {
				is WearItemPushNotification.LowTireTread -> applicationContext.getString(R.string.push_notification_tire_health_with_vehicle, shortDisplayName)
				is WearItemPushNotification.WiperHealth -> applicationContext.getString(R.string.push_notification_wiper_health_with_vehicle, shortDisplayName)
				is WearItemPushNotification.BatteryHealth -> applicationContext.getString(R.string.push_notification_battery_health_with_vehicle, shortDisplayName)
				is WearItemPushNotification.OilHealth -> applicationContext.getString(R.string.push_notification_oil_health_with_vehicle, shortDisplayName)
			},
			messageContext = shortDisplayName,
			logoId = when (healthColor) {
				// The logo and the icon color are both keyed on the same combined healthColor.
				// Each mapping covers all three HealthColor values.
				HealthColor.GREEN -> R.drawable.severity_image_low
				HealthColor.YELLOW -> R.drawable.severity_image_medium
				HealthColor.RED -> R.drawable.severity_image_high
			},
			iconColor = when (healthColor) {
				HealthColor.GREEN -> R.color.green
				HealthColor.YELLOW -> R.color.yellow
				HealthColor.RED -> R.color.red
			}
		)
	}

	/**
	 * A single shared channel config used by every wear-item notification that this factory
	 * configures.
	 */
	object WearItemsChannelConfig : PushNotificationPresenter.ChannelConfig {

		/**
		 * The name is a fixed, non-localized string. The description, by contrast, is resolved
		 * from resources for whichever context is passed in.
		 */
		override val name = "WearItems"
		override fun getDescription(context: Context) = context.getString(R.string.push_not_wear_items_channel_title)

	}
}
