/*
 * Turns the callback-based purchaser info request into a coroutine result: the listener holds a
 * continuation and resumes it with a success on receipt, or an error on failure.
 */
package com.jalrirel.android.revenuecat.internal

import com.jalrirel.android.revenuecat.RevenueCatResult
import com.revenuecat.purchases.PurchaserInfo
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Resuming the same continuation a second time is not allowed.
 */
internal class PurchaserInfoListener(
    private val cont: Continuation<RevenueCatResult<PurchaserInfo>>
) : ReceivePurchaserInfoListener {

    override fun onReceived(purchaserInfo: PurchaserInfo) {
        cont.resume(RevenueCatResult.Success(purchaserInfo))
    }

    override fun onError(error: PurchasesError) {
        cont.resume(RevenueCatResult.Error(error, null))
    }
}
