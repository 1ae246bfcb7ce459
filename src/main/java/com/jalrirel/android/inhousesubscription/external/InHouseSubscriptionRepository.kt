/*
 * Reads a user's subscriptions and creates one either from a Google Play purchase or from an
 * activation code; only the code path answers with its own outcome type.
 */
package com.jalrirel.android.inhousesubscription.external

import com.jalrirel.android.framework.repository.Response
import com.jalrirel.android.inhousesubscription.internal.api.InHouseSubscriptionApiRequest.CreateSubscriptionRequest

/**
 * The subscriptions the app's backend holds for a user.
 */
interface InHouseSubscriptionRepository {
    suspend fun getInHouseSubscriptions(userId: Int): Response<List<InHouseSubscription>>

    suspend fun createSubscriptionFromGooglePlay(request: CreateSubscriptionRequest.GooglePlay): Response<InHouseSubscription>

    suspend fun createExternalSubscription(request: CreateSubscriptionRequest.External): ExternalSubscriptionResponse

    /**
     * Only Created carries a subscription; the four other cases are data-free singletons, each one
     * failure the caller can tell apart.
     */
    sealed class ExternalSubscriptionResponse {
        class Created(val inHouseSubscription: InHouseSubscription) : ExternalSubscriptionResponse()
        object NetworkError : ExternalSubscriptionResponse()
        object CodeNotFound : ExternalSubscriptionResponse()
        object AlreadyTaken : ExternalSubscriptionResponse()
        object RequestUnprocessable : ExternalSubscriptionResponse()
    }
}
