package com.revenuecat.purchases.interfaces

import com.revenuecat.purchases.PurchaserInfo
import com.revenuecat.purchases.PurchasesError

/* Part of the RevenueCat stand-in (see Purchases.kt). */
interface ReceivePurchaserInfoListener {
    fun onReceived(purchaserInfo: PurchaserInfo)

    fun onError(error: PurchasesError)
}
