/*
 * Turns the client's connection callback into one suspending call that resumes with the client and
 * its setup code.
 */
package com.jalrirel.android.googleplayproducts.internal.billingclientconnection

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.jalrirel.android.googleplayproducts.external.BillingResponse
import com.jalrirel.android.googleplayproducts.internal.BillingResponseImpl
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Connects a billing client and hands it on with the connection's response code.
 */
internal object ConnectedClientProvider {
    suspend fun getConnectedClient(client: BillingClient): BillingResponse<BillingClient> = suspendCoroutine { cont ->
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // The client comes back even when setup failed, so callers must check the code.
                cont.resume(BillingResponseImpl(client, billingResult.responseCode))
            }

            // A disconnect doesn't resume the call; only the setup callback does.
            override fun onBillingServiceDisconnected() {}
        })
    }
}
