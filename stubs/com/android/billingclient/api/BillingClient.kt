package com.android.billingclient.api

import android.content.Context

/*
 * Stand-in for Google Play Billing, a billing service that can't be had here: only the members the
 * app calls. There is no store behind it, so it holds no purchase and a user is unpaid; only a
 * test's own call to [BillingClient.Store.purchase] records one.
 */

class BillingResult(val responseCode: Int)

class Purchase(val sku: String, val purchaseToken: String) {
    class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>?)
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

class BillingClient private constructor() {
    object SkuType {
        const val SUBS = "subs"
    }

    object BillingResponseCode {
        const val OK = 0
        const val DEVELOPER_ERROR = 5
    }

    /** The subscriptions bought on this device. */
    object Store {
        internal val subscriptions = mutableListOf<Purchase>()

        fun purchase(purchase: Purchase) {
            subscriptions += purchase
        }
    }

    class Builder(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null
        private var pendingPurchases = false

        fun enablePendingPurchases() = apply { pendingPurchases = true }

        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }

        fun build(): BillingClient {
            require(pendingPurchases) { "Pending purchases must be enabled" }
            requireNotNull(listener) { "A purchases listener is required" }
            return BillingClient()
        }
    }

    private var connected = false

    fun startConnection(listener: BillingClientStateListener) {
        connected = true
        listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK))
    }

    fun queryPurchases(skuType: String): Purchase.PurchasesResult =
        if (!connected) Purchase.PurchasesResult(BillingResult(BillingResponseCode.DEVELOPER_ERROR), null)
        else Purchase.PurchasesResult(BillingResult(BillingResponseCode.OK), if (skuType == SkuType.SUBS) Store.subscriptions.toList() else emptyList())

    companion object {
        @JvmStatic
        fun newBuilder(context: Context) = Builder(context)
    }
}
