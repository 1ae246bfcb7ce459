/*
 * Declares the buy parts backend calls: opening a session, turning a session's product selections
 * into a checkout HttpUrl, and listing a search's products, each answered as a RepoResult.
 */
package com.jalrirel.android.buyparts.internal.api

import com.jalrirel.android.buyparts.internal.api.request.CreateSessionRequest
import com.jalrirel.android.buyparts.models.PartsBuyingSession
import com.jalrirel.android.buyparts.models.Product
import com.jalrirel.android.buyparts.models.ProductSelection
import okhttp3.HttpUrl

interface BuyPartsRepository {
    suspend fun createSession(request: CreateSessionRequest): RepoResult<PartsBuyingSession>
    suspend fun getCheckoutUrl(sessionId: Int, selections: List<ProductSelection>): RepoResult<HttpUrl>
    suspend fun getProductsForSearch(searchId: Int): RepoResult<List<Product>>
}
