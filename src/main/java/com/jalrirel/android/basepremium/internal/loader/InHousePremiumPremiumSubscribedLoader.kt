/*
 * Decides premium status from in-house subscriptions. It reads the user's current subscription
 * list once and logs its product names when the list is present. It reports premium only when some
 * entry's product equals the premium product string; the device id is unused.
 */
package com.jalrirel.android.basepremium.internal.loader

import com.jalrirel.android.basepremium.PremiumSubscribedLoader
import com.jalrirel.android.inhousesubscription.external.InHouseSubscriptionRepository
import com.jalrirel.android.logger.Logger

class InHousePremiumPremiumSubscribedLoader(
    private val inHouseSubscriptionRepository: InHouseSubscriptionRepository,
    private val logger: Logger
) : PremiumSubscribedLoader {
    override suspend fun isPremiumSubscribed(userId: Int, deviceUniqueId: String): Boolean {
        // Takes the repository's current value without waiting, so it may be null.
        val subscriptions = inHouseSubscriptionRepository.getInHouseSubscriptions(userId).value
        subscriptions?.let {
            logger.tag("SUBSCRIPTIONS")
                .i("user has the following in house subscriptions: ${subscriptions.map { it.product }}")
        }

        // A null or empty list yields false.
        return !subscriptions.isNullOrEmpty() &&
            subscriptions.any { it.product == "fixd_premium" }
    }
}
