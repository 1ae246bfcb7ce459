/*
 * The success or failure of a RevenueCat callback. Error carries the PurchasesError and an
 * optional cause.
 */
package com.jalrirel.android.revenuecat

import com.revenuecat.purchases.PurchasesError

sealed class RevenueCatResult<out T> {
    class Success<out T>(val value: T) : RevenueCatResult<T>()

    class Error(val error: PurchasesError, val cause: Throwable?) : RevenueCatResult<Nothing>()
}
