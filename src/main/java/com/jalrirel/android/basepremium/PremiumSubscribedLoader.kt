package com.jalrirel.android.basepremium

/**
 * Whether the user has premium.
 */
interface PremiumSubscribedLoader {
    /**
     * Suspends, since the loaders bound in PremiumModule read network-backed stores.
     */
    suspend fun isPremiumSubscribed(userId: Int, deviceUniqueId: String): Boolean
}
