/*
 * Wraps a billing response code together with an optional typed payload.
 */
package com.jalrirel.android.googleplayproducts.external

interface BillingResponse<T> {
    fun isNotOk(): Boolean
    fun requirePayload(): T
    val payload: T?
    val responseCode: Int
}
