package com.android.billingclient.api

import android.app.Activity
import android.content.Context

/*
 * Stand-in for Google Play Billing, a billing service that can't be had here: only the members the
 * app calls. There is no store behind it, so it holds no purchase and a user is unpaid; only a
 * test's own call to [BillingClient.Store.purchase] records one. It offers only the subscriptions
 * a test or run puts in with [BillingClient.Store.offer]; a billing flow answers with the recorded
 * purchase of the offered subscription, else as cancelled by the user.
 */

class BillingResult(val responseCode: Int)

class Purchase(val sku: String, val purchaseToken: String) {
    class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>?)
}

class SkuDetails(val sku: String, val type: String, val price: String)

class SkuDetailsParams private constructor(val skusList: List<String>, val skuType: String) {
    class Builder {
        private var skusList = emptyList<String>()
        private var skuType: String? = null

        fun setSkusList(skusList: List<String>) = apply { this.skusList = skusList }

        fun setType(type: String) = apply { skuType = type }

        fun build() = SkuDetailsParams(skusList, requireNotNull(skuType) { "SKU type must be set" })
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor(val skuDetails: SkuDetails) {
    class Builder {
        private var skuDetails: SkuDetails? = null

        fun setSkuDetails(skuDetails: SkuDetails) = apply { this.skuDetails = skuDetails }

        fun build() = BillingFlowParams(requireNotNull(skuDetails) { "SkuDetails must be set" })
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

fun interface SkuDetailsResponseListener {
    fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: List<SkuDetails>?)
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

class BillingClient private constructor(private val listener: PurchasesUpdatedListener) {
    object SkuType {
        const val SUBS = "subs"
    }

    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
        const val DEVELOPER_ERROR = 5
    }

    /** The subscriptions offered to and bought on this device. */
    object Store {
        internal val subscriptions = mutableListOf<Purchase>()
        internal val offers = mutableListOf<SkuDetails>()

        fun purchase(purchase: Purchase) {
            subscriptions += purchase
        }

        fun offer(skuDetails: SkuDetails) {
            offers += skuDetails
        }

        /** Forgets every offer and purchase, as a fresh device. */
        fun clear() {
            subscriptions.clear()
            offers.clear()
        }
    }

    class Builder(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null
        private var pendingPurchases = false

        fun enablePendingPurchases() = apply { pendingPurchases = true }

        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }

        fun build(): BillingClient {
            require(pendingPurchases) { "Pending purchases must be enabled" }
            return BillingClient(requireNotNull(listener) { "A purchases listener is required" })
        }
    }

    /**
     * Calls before startConnection answer DEVELOPER_ERROR here, where the library answers
     * SERVICE_DISCONNECTED.
     */
    private var connected = false

    fun startConnection(listener: BillingClientStateListener) {
        // Setup finishes before startConnection returns here. The library calls this listener
        // later, asynchronously.
        connected = true
        listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK))
    }

    fun queryPurchases(skuType: String): Purchase.PurchasesResult =
        if (!connected) Purchase.PurchasesResult(BillingResult(BillingResponseCode.DEVELOPER_ERROR), null)
        else Purchase.PurchasesResult(BillingResult(BillingResponseCode.OK), if (skuType == SkuType.SUBS) Store.subscriptions.toList() else emptyList())

    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) =
        if (!connected) listener.onSkuDetailsResponse(BillingResult(BillingResponseCode.DEVELOPER_ERROR), null)
        else listener.onSkuDetailsResponse(BillingResult(BillingResponseCode.OK), Store.offers.filter { it.type == params.skuType && it.sku in params.skusList })

    /** Plays the purchase screen: the user pays when a purchase of the offered SKU was recorded. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!connected) return BillingResult(BillingResponseCode.DEVELOPER_ERROR)
        val bought = Store.subscriptions.filter { it.sku == params.skuDetails.sku }
        // The listener hears before launchBillingFlow returns here. The library calls it after the
        // user leaves the purchase screen.
        if (bought.isEmpty()) listener.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED), null)
        else listener.onPurchasesUpdated(BillingResult(BillingResponseCode.OK), bought)
        return BillingResult(BillingResponseCode.OK)
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context) = Builder(context)
    }
}
