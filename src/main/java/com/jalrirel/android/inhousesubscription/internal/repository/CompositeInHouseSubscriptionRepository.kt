/*
 * Puts an in-memory cache in front of a network repository. Each create call goes to the network
 * and adds any new subscription to the cache. The list read goes to the network only until the
 * cache holds a list. The cache has no user key, so a cached list is returned for any userId.
 */
package com.jalrirel.android.inhousesubscription.internal.repository

import com.jalrirel.android.framework.repository.Response
import com.jalrirel.android.framework.repository.Source
import com.jalrirel.android.inhousesubscription.external.InHouseSubscription
import com.jalrirel.android.inhousesubscription.external.InHouseSubscriptionRepository
import com.jalrirel.android.inhousesubscription.internal.api.InHouseSubscriptionApiRequest.CreateSubscriptionRequest

internal class CompositeInHouseSubscriptionRepository(
        private val networkRepo: NetworkInHouseSubscriptionRepository,
        private val cache: InHouseSubscriptionCache
): InHouseSubscriptionRepository {

    override suspend fun createExternalSubscription(request: CreateSubscriptionRequest.External): InHouseSubscriptionRepository.ExternalSubscriptionResponse {
        return when (val response = networkRepo.createExternalSubscription(request)) {
            is InHouseSubscriptionRepository.ExternalSubscriptionResponse.Created -> {
                // Only a Created outcome is cached; every other outcome is returned unchanged.
                response.also { cache.addToCache(listOf(it.inHouseSubscription)) }
            }
            else -> response
        }
    }

    override suspend fun createSubscriptionFromGooglePlay(request: CreateSubscriptionRequest.GooglePlay): Response<InHouseSubscription> {
        // The response is returned as received, and only a non-null value is added to the cache.
        return networkRepo.createSubscriptionFromGooglePlay(request).also { response ->
            response.value?.let { cache.addToCache(listOf(it)) }
        }
    }

    override suspend fun getInHouseSubscriptions(userId: Int): Response<List<InHouseSubscription>> {
        // A cached list, even an empty one, counts as a hit and is tagged MEMORY; only a null
        // cache reaches the network.
        return cache.getInHouseSubscriptions()?.let { Response.Success(it, Source.MEMORY) }
                ?: networkRepo.getInHouseSubscriptions(userId).also { response ->
                    response.value?.let { cache.addToCache(it) }
                }
    }
}
