/*
 * Decides premium status from the user's RevenueCat entitlements. It looks up the premium
 * entitlement by key, logs whether one was found and returns that entitlement's active flag; both
 * parameters are ignored.
 */
package com.jalrirel.android.basepremium.internal.loader

import com.jalrirel.android.basepremium.PremiumSubscribedLoader
import com.jalrirel.android.logger.Logger
import com.jalrirel.android.revenuecat.EntitlementImpl
import com.jalrirel.android.revenuecat.RevenueCatHelper

class RevenueCatPremiumSubscribedLoader(
    private val revenueCatHelper: RevenueCatHelper,
    private val logger: Logger
) : PremiumSubscribedLoader {
    private suspend fun getPremiumEntitlement(revenueCatHelper: RevenueCatHelper): EntitlementImpl? =
        revenueCatHelper.getUserEntitlements()["fixd_premium"].also {
            it?.let { logger.d("entitlement info found", it) } ?: logger.d("no entitlement found through revenuecat")
        }

    override suspend fun isPremiumSubscribed(userId: Int, deviceUniqueId: String): Boolean =
        getPremiumEntitlement(revenueCatHelper)?.isActive ?: false
}
