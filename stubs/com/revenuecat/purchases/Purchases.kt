package com.revenuecat.purchases

import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener

/*
 * Stand-in for RevenueCat's purchases SDK, a billing service that can't be had here: only the members
 * the app calls. No store is behind it, so no entitlement is active; only a test's own call to
 * [Purchases.grantEntitlement] makes one active.
 */

class EntitlementInfo(val identifier: String, val isActive: Boolean)

class EntitlementInfos(val all: Map<String, EntitlementInfo>)

class PurchaserInfo(val entitlements: EntitlementInfos)

class PurchasesError(val message: String)

class Purchases private constructor() {
    private val activeEntitlements = mutableSetOf<String>()

    fun grantEntitlement(identifier: String) {
        activeEntitlements += identifier
    }

    fun getPurchaserInfo(listener: ReceivePurchaserInfoListener) {
        // Never calls onError, which the real SDK uses to report failures.
        listener.onReceived(PurchaserInfo(EntitlementInfos(activeEntitlements.associateWith { EntitlementInfo(it, true) })))
    }

    companion object {
        @JvmStatic
        val sharedInstance = Purchases()
    }
}
