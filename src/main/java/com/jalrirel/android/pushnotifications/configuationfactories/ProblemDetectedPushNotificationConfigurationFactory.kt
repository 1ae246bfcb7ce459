/*
 * Builds the display configuration for a problem-detected push notification, or returns null when
 * it cannot show one. It fetches the pull event with retry and backoff, then finds the current
 * user's vehicle by VIN, and turns the event's issue count and severity into a message, an image
 * and a color. Any other notification type, a failed or missing event, an event with no issues, no
 * signed-in user or an unknown VIN ends the call early with null.
 */
package com.jalrirel.android.pushnotifications.configuationfactories

import android.content.Context
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.user.AuthenticatedUserStore
import com.jalrirel.android.logger.Logger
import com.jalrirel.android.pullevent.repository.PullEventRepoResponse
import com.jalrirel.android.pullevent.repository.PullEventRepository
import com.jalrirel.android.pushnotifications.ProblemDetectedPushNotification
import com.jalrirel.android.pushnotifications.configuationfactories.PushNotificationConfigurationFactory.Category
import com.jalrirel.android.pushnotifications.configuationfactories.PushNotificationConfigurationFactory.Configuration
import com.jalrirel.android.pushnotifications.models.PushNotification
import com.jalrirel.android.pushnotifications.presenters.PushNotificationPresenter
import com.jalrirel.android.pushnotifications.presenters.PushNotificationPresenter.Importance
import com.jalrirel.android.shared.api.VehicleRepository
import kotlinx.coroutines.delay
import shared.extensions.havingVin
import shared.extensions.shortDisplayName
import java.util.concurrent.TimeUnit
import kotlin.math.pow
import kotlin.math.roundToLong

class ProblemDetectedPushNotificationConfigurationFactory(
    private val applicationContext: Context,
    override val vehicleRepository: VehicleRepository,
    private val pullEventRepository: PullEventRepository,
    override val authenticatedUserStore: AuthenticatedUserStore,
    override val logger: Logger,
) : CommonPushNotificationConfigurationFactory() {

    companion object {
        /**
         * Allows five calls to getPullEvent in all, with up to 30 seconds of waiting between them.
         */
        private const val MAX_RETRIES = 4

        /**
         * The channel's name and importance are fixed, and its description is read from the
         * context each time it is asked for.
         */
        object ProblemDetectedChannel : PushNotificationPresenter.ChannelConfig {
            override val name: String get() = "ProblemDetected"
            override val importance: Importance get() = Importance.HIGH
            override fun getDescription(context: Context): String = context.getString(R.string.push_not_problem_detected_channel_title)
        }
    }

    override suspend fun getConfiguration(notification: PushNotification): Configuration? {

        // The smart cast here gives access to pullEventId, reoccurring and vehicleVin below.
        if (notification !is ProblemDetectedPushNotification) return null

        val pullEventId = notification.pullEventId

        // Only an Error response is retried, so any other non-Successful response stops at once
        // and then yields null on the next step.
        val pullEventsResponse = retryWithExponentialBackoff(
            block = { pullEventRepository.getPullEvent(pullEventId) },
            didSucceed = { it !is PullEventRepoResponse.Error }
        )

        // A pull event that is gone, or that still fails after the retries, shows nothing.
        val pullEvent = (pullEventsResponse as? PullEventRepoResponse.Successful)?.payload ?: return null
        // An event with no issues would produce a zero-count message, so it is logged and dropped.
        if (pullEvent.issues.isEmpty()) {
            logger.w("pull event", pullEvent.id, "had no issues!")
            return null
        }

        // A reoccurring problem gets the resurface title.
        val title = if (notification.reoccurring) {
            applicationContext.getString(R.string.push_not_pull_resurface_title)
        } else {
            applicationContext.getString(R.string.push_not_pull_title)
        }

        // The vehicle lookup needs the user's id, so a signed-out state shows nothing.
        val currentUser = authenticatedUserStore.currentValue.optionalValue ?: return null
        val vehiclesResponse = vehicleRepository.getVehiclesForUser(currentUser.id)
        val vehicle = vehiclesResponse.havingVin(notification.vehicleVin) ?: return null
        val vehicleName = vehicle.shortDisplayName(applicationContext)
        val count = pullEvent.issues.size
        // count is passed twice: first to pick the plural form, then as a format argument ahead of
        // vehicleName, e.g. 3 issues gives the plural text filled with 3 and the vehicle's short
        // name.
        val message = applicationContext.resources.getQuantityString(
            R.plurals.push_not_pull_msg_generic,
            count,
            count, vehicleName
        )

        // Severity 0 maps to low, 1 to 3 map to medium, and every other value, including 4 and any
        // negative number, maps to high.
        val image = when (pullEvent.severity) {
            0 -> R.drawable.severity_image_low
            1 -> R.drawable.severity_image_medium
            2 -> R.drawable.severity_image_medium
            3 -> R.drawable.severity_image_medium
            else -> R.drawable.severity_image_high
        }

        // The color follows the same bands as the image: green, yellow, then red.
        val imageColor = when (pullEvent.severity) {
            0 -> R.color.green
            1 -> R.color.yellow
            2 -> R.color.yellow
            3 -> R.color.yellow
            else -> R.color.red
        }

        // The vehicle name is passed again as messageContext alongside the full message.
        return Configuration(
            pushNotification = notification,
            channelConfig = ProblemDetectedChannel,
            category = Category.ALARM,
            title = title,
            message = message,
            messageContext = vehicleName,
            logoId = image,
            iconColor = imageColor,
        )
    }

    // Repeats block until didSucceed accepts its output, waiting 2^n seconds after the n-th failure;
    // after MAX_RETRIES retries the last output is returned as it is.
    private suspend inline fun <reified T : Any> retryWithExponentialBackoff(
        block: () -> T,
        didSucceed: (output: T) -> Boolean
    ): T {
        // The waits grow as 2s, 4s, 8s, 16s after the first, second, third and fourth failures.
        var retries = 0
        while (true) {
            val output = block()
            // The limit is checked before waiting, so the final failed output returns without a
            // last delay.
            if (didSucceed(output) || retries == MAX_RETRIES) return output
            // Incrementing first makes the exponent start at 1, so the first wait is 2 seconds,
            // not 1.
            retries++
            delay(TimeUnit.SECONDS.toMillis(1) * 2.0.pow(retries).roundToLong())
        }
    }
}
