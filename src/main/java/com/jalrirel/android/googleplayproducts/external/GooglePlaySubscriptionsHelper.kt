package com.jalrirel.android.googleplayproducts.external

import android.app.Activity
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails

/**
 * The subscriptions bought through Google Play on this device, the subscription offered under a
 * SKU, and buying it.
 */
interface GooglePlaySubscriptionsHelper {
    /**
     * Purchased subscriptions as Google Play reports them, with its response code.
     */
    suspend fun getPurchasedSubscriptions(): BillingResponse<List<Purchase>>

    /** The offer of subscription [sku]; no payload when Google Play doesn't offer it. */
    suspend fun getSubscriptionSkuDetails(sku: String): BillingResponse<SkuDetails>

    /** Runs Google Play's purchase flow for [skuDetails] and answers the purchases it made. */
    suspend fun purchaseSubscription(activity: Activity, skuDetails: SkuDetails): BillingResponse<List<Purchase>>
}
