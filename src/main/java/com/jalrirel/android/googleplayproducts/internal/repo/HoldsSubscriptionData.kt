package com.jalrirel.android.googleplayproducts.internal.repo

import com.android.billingclient.api.Purchase
import com.jalrirel.android.googleplayproducts.external.BillingResponse

internal interface HoldsSubscriptionData {
    fun getHeldPurchasedSubscriptions(): List<Purchase>?

    fun reportPurchasedSubscriptionsResult(response: BillingResponse<List<Purchase>>)
}

/**
 * Keeps the purchases of a successful query once there are any; until then each query asks again.
 */
internal class GooglePlaySubscriptionCache : HoldsSubscriptionData {
    /**
     * Null until a successful query with at least one purchase.
     */
    private var purchases: List<Purchase>? = null

    override fun getHeldPurchasedSubscriptions() = purchases

    override fun reportPurchasedSubscriptionsResult(response: BillingResponse<List<Purchase>>) {
        // An empty or failed answer is not kept, so the next query asks Google Play again.
        if (!response.isNotOk() && !response.payload.isNullOrEmpty()) purchases = response.payload
    }
}
