/*
 * Wraps RevenueCat's callback-based purchaser info lookup in a suspend call and reduces each
 * entitlement to whether it is active.
 */
package com.jalrirel.android.revenuecat

import com.jalrirel.android.revenuecat.internal.PurchaserInfoListener
import com.revenuecat.purchases.PurchaserInfo
import com.revenuecat.purchases.Purchases
import kotlin.coroutines.suspendCoroutine

data class EntitlementImpl(val isActive: Boolean)

/**
 * The user's RevenueCat entitlements by identifier; none when RevenueCat answers with an error.
 */
class RevenueCatHelper {
    /**
     * suspendCoroutine resumes once PurchaserInfoListener reports. An error gives an empty map,
     * the same as a user with no entitlements.
     */
    suspend fun getUserEntitlements(): Map<String, EntitlementImpl> =
        when (val result = suspendCoroutine<RevenueCatResult<PurchaserInfo>> { Purchases.sharedInstance.getPurchaserInfo(PurchaserInfoListener(it)) }) {
            is RevenueCatResult.Success -> result.value.entitlements.all.mapValues { EntitlementImpl(it.value.isActive) }
            is RevenueCatResult.Error -> emptyMap()
        }
}
