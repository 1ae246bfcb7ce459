/*
 * Turns the Rx-based BuyPartsApi calls into suspend functions that return RepoResult values for
 * three jobs: creating a parts buying session, checking a session out to get its checkout URL, and
 * listing the products of a search. Each method awaits the Rx call, logs the payload and wraps it
 * as Successful with the API source. A NetworkException is logged and returned as ApiFail instead
 * of being thrown. The class keeps no state beyond the injected api and logger, so the calls can
 * be made in any order.
 */
package com.jalrirel.android.buyparts.internal.api

import com.jalrirel.android.buyparts.internal.api.request.CreateSessionRequest
import com.jalrirel.android.buyparts.internal.api.request.UpdateSessionRequest
import com.jalrirel.android.buyparts.models.PartsBuyingSession
import com.jalrirel.android.buyparts.models.Product
import com.jalrirel.android.buyparts.models.ProductSelection
import com.jalrirel.android.data.api.NetworkException
import com.jalrirel.android.data.api.models.ApiException
import com.jalrirel.android.logger.Logger
import kotlinx.coroutines.rx2.await
import okhttp3.HttpUrl

internal class NetworkBuyPartsRepository(
    private val api: BuyPartsApi,
    private val logger: Logger
) : BuyPartsRepository {

    override suspend fun createSession(request: CreateSessionRequest): RepoResult<PartsBuyingSession> {
        try {
            val session = api.createPartsBuyingSession(request).await().data
            logger.d("buy parts session created", session)
            return RepoResult.Successful(session, RepoResult.Source.API)

        } catch (e: NetworkException) {
            logger.e(e, "Error while trying to create a parts buying session")
            return RepoResult.Unsuccessful.ApiFail(e)

        } catch (e: ApiException) {
            // Only a NOT_FOUND error becomes ApiFail; an ApiException of any other type is
            // rethrown to the caller.
            when (e.error.type) {
                ApiException.Type.NOT_FOUND -> {
                    logger.e("Vehicle not found for buy parts")
                    return RepoResult.Unsuccessful.ApiFail(e)
                }
                else -> throw(e)
            }
        }
    }

    override suspend fun getCheckoutUrl(sessionId: Int, selections: List<ProductSelection>): RepoResult<HttpUrl> {
        try {
            // Moving the session to CHECKED_OUT with the chosen selections is what makes the
            // response carry the checkout URL.
            val request = UpdateSessionRequest(PartsBuyingSession.State.CHECKED_OUT, selections)
            val response = api.updateAmazonPartsBuyingSession(sessionId, request).await()
            // A missing URL raises IllegalStateException. Only NetworkException is caught below,
            // so this exception reaches the caller.
            val checkoutUrl = response.data.checkoutUrl
                ?: throw IllegalStateException("No checkout url available!!")

            logger.d("buy parts checkout url fetched", checkoutUrl)
            return RepoResult.Successful(checkoutUrl, RepoResult.Source.API)

        } catch (e: NetworkException) {
            logger.e(e, "Error while trying to get a checkout url for buy parts")
            return RepoResult.Unsuccessful.ApiFail(e)
        }
    }

    override suspend fun getProductsForSearch(searchId: Int): RepoResult<List<Product>> {
        try {
            // The second argument is always 1 here.
            val products = api.getProductsFromSearch(searchId, 1).await().data
            logger.d("buy parts products fetched", products)
            return RepoResult.Successful(products, RepoResult.Source.API)

        } catch (e: NetworkException) {
            logger.e(e, "Error while trying to get buy parts products for a search")
            return RepoResult.Unsuccessful.ApiFail(e)
        }
    }
}
