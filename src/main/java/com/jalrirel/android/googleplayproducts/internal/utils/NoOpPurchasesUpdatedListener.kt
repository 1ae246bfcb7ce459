/*
 * Purchase listener whose callback does nothing, so any update it gets, with its billing result,
 * is dropped.
 */
package com.jalrirel.android.googleplayproducts.internal.utils

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

internal object NoOpPurchasesUpdatedListener : PurchasesUpdatedListener {
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {}
}
