/*
 * Talks to Google Play billing through a new client built for each call. Each method hands its
 * client to ConnectedClientProvider. If that connection is not ok, the method returns the
 * connection's response code with a null payload. After that, purchases are queried directly, SKU
 * details come through a callback that resumes the suspended coroutine, and a purchase flow waits
 * on a deferred that the flow's own listener completes.
 */
package com.jalrirel.android.googleplayproducts.internal.repo

import android.app.Activity
import android.content.Context

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.jalrirel.android.googleplayproducts.external.BillingResponse
import com.jalrirel.android.googleplayproducts.external.GooglePlaySubscriptionsHelper
import com.jalrirel.android.googleplayproducts.internal.BillingResponseImpl
import com.jalrirel.android.googleplayproducts.internal.billingclientconnection.ConnectedClientProvider
import com.jalrirel.android.googleplayproducts.internal.utils.NoOpPurchasesUpdatedListener
import com.jalrirel.android.logger.Logger

import billing.extensions.isOk
import kotlinx.coroutines.CompletableDeferred
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The query clients register this object as their listener, and its purchase updates go to the
 * delegate.
 */
internal class NetworkGooglePlaySubscriptionRepository(private val applicationContext: Context, logger: Logger)
    : GooglePlaySubscriptionsHelper, PurchasesUpdatedListener by NoOpPurchasesUpdatedListener {

    override suspend fun getPurchasedSubscriptions(): BillingResponse<List<Purchase>> {
        // Every builder here calls enablePendingPurchases, which the billing library requires
        // before build().
        val connectedClient =
            ConnectedClientProvider.getConnectedClient(
                BillingClient.newBuilder(applicationContext)
                    .enablePendingPurchases()
                    .setListener(this)
                    .build()
            )
        if (connectedClient.isNotOk()) {
            return BillingResponseImpl(payload = null, responseCode = connectedClient.responseCode)
        }

        val billingClient = connectedClient.requirePayload()
        // queryPurchases returns its result directly, so this path needs no callback bridging.
        val subscriptionsResponse = billingClient.queryPurchases(BillingClient.SkuType.SUBS)
        // The purchase list is only passed on when the query succeeded
        val result =
            if (subscriptionsResponse.billingResult.responseCode.isOk())
                subscriptionsResponse.purchasesList
            else
                null
        // The code returned is the query's own, not the connection's, and it is paired with a null
        // list when the query failed.
        return BillingResponseImpl(
            payload = result,
            responseCode = subscriptionsResponse.billingResult.responseCode
        )
    }

    override suspend fun getSubscriptionSkuDetails(sku: String): BillingResponse<SkuDetails> {
        val connectedClient = ConnectedClientProvider.getConnectedClient(
            BillingClient.newBuilder(applicationContext).enablePendingPurchases().setListener(this).build()
        )
        if (connectedClient.isNotOk()) return BillingResponseImpl(payload = null, responseCode = connectedClient.responseCode)
        // Only the one requested SKU is asked for, as a subscription type.
        val params = SkuDetailsParams.newBuilder().setSkusList(listOf(sku)).setType(BillingClient.SkuType.SUBS).build()
        // The coroutine stays suspended until the callback resumes it. The payload is the first
        // returned detail whose sku equals the requested one, so a null list or one without that
        // SKU gives null alongside the callback's code.
        return suspendCoroutine { cont ->
            connectedClient.requirePayload().querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
                cont.resume(BillingResponseImpl(skuDetailsList?.firstOrNull { it.sku == sku }, billingResult.responseCode))
            }
        }
    }

    /**
     * The purchases come to the listener of a client built for this flow, once the user has left
     * Google Play's purchase screen.
     */
    override suspend fun purchaseSubscription(activity: Activity, skuDetails: SkuDetails): BillingResponse<List<Purchase>> {
        // Only this flow's own listener completes this, so the awaited result belongs to this
        // purchase.
        val purchased = CompletableDeferred<BillingResponse<List<Purchase>>>()
        // Unlike the query methods, this client gets a lambda listener instead of this, because
        // its purchase updates are the result being waited for.
        val connectedClient = ConnectedClientProvider.getConnectedClient(
            BillingClient.newBuilder(applicationContext).enablePendingPurchases()
                .setListener { billingResult, purchases -> purchased.complete(BillingResponseImpl(purchases, billingResult.responseCode)) }
                .build()
        )
        // On a failed connection the deferred is never completed, and the connection's code is
        // returned instead.
        if (connectedClient.isNotOk()) return BillingResponseImpl(payload = null, responseCode = connectedClient.responseCode)
        val launched = connectedClient.requirePayload().launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build())
        // A launch that is not ok returns its code at once, without waiting on the deferred.
        if (!launched.responseCode.isOk()) return BillingResponseImpl(payload = null, responseCode = launched.responseCode)
        // Suspends until the listener reports the outcome, whose purchases list may be null
        // alongside a non-ok code.
        return purchased.await()
    }
}
