package com.jalrirel.android.googleplayproducts.external

import com.android.billingclient.api.Purchase

/**
 * The subscriptions bought through Google Play on this device.
 */
interface GooglePlaySubscriptionsHelper {
    suspend fun getPurchasedSubscriptions(): BillingResponse<List<Purchase>>
}
