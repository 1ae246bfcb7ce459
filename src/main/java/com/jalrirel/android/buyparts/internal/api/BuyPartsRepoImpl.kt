/*
 * Wraps the network repository: session creation and checkout URLs pass straight through, and
 * product lists are cached in memory by search id. A cached search is answered without a network
 * call, and its result is tagged with the CACHE source.
 */
package com.jalrirel.android.buyparts.internal.api

import com.jalrirel.android.buyparts.internal.api.request.CreateSessionRequest
import com.jalrirel.android.buyparts.models.PartsBuyingSession
import com.jalrirel.android.buyparts.models.Product
import com.jalrirel.android.buyparts.models.ProductSelection
import okhttp3.HttpUrl

internal class BuyPartsRepoImpl(
    val network: NetworkBuyPartsRepository
) : BuyPartsRepository {

    /**
     * Entries are only ever added here, so a list stays cached for the life of this object.
     */
    private val productsMap = mutableMapOf<Int, List<Product>>()

    override suspend fun createSession(request: CreateSessionRequest) = network.createSession(request)

    override suspend fun getCheckoutUrl(sessionId: Int, selections: List<ProductSelection>) =
        network.getCheckoutUrl(sessionId, selections)

    override suspend fun getProductsForSearch(searchId: Int): RepoResult<List<Product>> {
        // Serve from the in-memory cache when this search was already loaded
        productsMap[searchId]?.let {
            return RepoResult.Successful(it, RepoResult.Source.CACHE)
        }

        val result = network.getProductsForSearch(searchId)
        // A failed fetch is returned unchanged and not stored, so the next call for this search
        // goes to the network again.
        if (result is RepoResult.Successful)
            productsMap[searchId] = result.payload
        return result
    }

}
