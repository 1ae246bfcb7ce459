/*
 * Serves purchased subscriptions from the cache when it holds them. Otherwise it fetches them from
 * the network helper and reports that result to the cache. SKU details and purchase flows always
 * go straight to the network helper, without the cache.
 */
package com.jalrirel.android.googleplayproducts.internal.repo

import android.app.Activity
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.jalrirel.android.googleplayproducts.external.BillingResponse
import com.jalrirel.android.googleplayproducts.external.GooglePlaySubscriptionsHelper
import com.jalrirel.android.googleplayproducts.internal.BillingResponseImpl

internal class CompositeGooglePlaySubscriptionsRepository(private val networkRepo: GooglePlaySubscriptionsHelper,
                                                          private val cache: HoldsSubscriptionData) : GooglePlaySubscriptionsHelper {
    override suspend fun getPurchasedSubscriptions(): BillingResponse<List<Purchase>> {
        val cachedSubscriptions = cache.getHeldPurchasedSubscriptions()
        if (cachedSubscriptions != null) {
            // A cache hit is answered with response code 0 and never reaches the network.
            return BillingResponseImpl(responseCode = 0, payload = cachedSubscriptions)
        }
        val response = networkRepo.getPurchasedSubscriptions()
        // Each network result is reported before being returned, whether its code is ok or not.
        cache.reportPurchasedSubscriptionsResult(response)
        return response
    }

    override suspend fun getSubscriptionSkuDetails(sku: String) = networkRepo.getSubscriptionSkuDetails(sku)

    override suspend fun purchaseSubscription(activity: Activity, skuDetails: SkuDetails) = networkRepo.purchaseSubscription(activity, skuDetails)
}
