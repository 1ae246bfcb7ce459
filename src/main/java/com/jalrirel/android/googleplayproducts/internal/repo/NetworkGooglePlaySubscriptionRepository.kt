package com.jalrirel.android.googleplayproducts.internal.repo

import android.content.Context

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.jalrirel.android.googleplayproducts.external.BillingResponse
import com.jalrirel.android.googleplayproducts.external.GooglePlaySubscriptionsHelper
import com.jalrirel.android.googleplayproducts.internal.BillingResponseImpl
import com.jalrirel.android.googleplayproducts.internal.billingclientconnection.ConnectedClientProvider
import com.jalrirel.android.googleplayproducts.internal.utils.NoOpPurchasesUpdatedListener
import com.jalrirel.android.logger.Logger

import billing.extensions.isOk

internal class NetworkGooglePlaySubscriptionRepository(private val applicationContext: Context, logger: Logger)
    : GooglePlaySubscriptionsHelper, PurchasesUpdatedListener by NoOpPurchasesUpdatedListener {

    /**
     * Builds and connects a new billing client on every call; nothing here reuses or ends it.
     */
    override suspend fun getPurchasedSubscriptions(): BillingResponse<List<Purchase>> {
        val connectedClient =
            ConnectedClientProvider.getConnectedClient(
                BillingClient.newBuilder(applicationContext)
                    .enablePendingPurchases()
                    .setListener(this)
                    .build()
            )
        if (connectedClient.isNotOk()) {
            // A failed connection keeps its own response code and carries no payload, so
            // requirePayload is never reached.
            return BillingResponseImpl(payload = null, responseCode = connectedClient.responseCode)
        }

        val billingClient = connectedClient.requirePayload()
        // Reads the locally held subscription purchases of the connected client.
        val subscriptionsResponse = billingClient.queryPurchases(BillingClient.SkuType.SUBS)
        // The purchase list is only passed on when the query succeeded
        val result =
            if (subscriptionsResponse.billingResult.responseCode.isOk())
                subscriptionsResponse.purchasesList
            else
                null
        return BillingResponseImpl(
            payload = result,
            responseCode = subscriptionsResponse.billingResult.responseCode
        )
    }
}
