/*
 * Pairs a billing response code with a payload that may be null.
 */
package com.jalrirel.android.googleplayproducts.internal

import billing.extensions.isOk
import com.jalrirel.android.googleplayproducts.external.BillingResponse

internal data class BillingResponseImpl<T>(override val payload: T?, override val responseCode: Int) : BillingResponse<T> {
    override fun isNotOk() = !responseCode.isOk()

    /**
     * Throws IllegalStateException naming the code whenever the payload is null.
     */
    override fun requirePayload(): T = checkNotNull(payload) { "Billing response $responseCode has no payload" }
}
