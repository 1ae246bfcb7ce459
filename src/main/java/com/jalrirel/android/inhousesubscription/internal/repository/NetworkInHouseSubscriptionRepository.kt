/*
 * Fetches and creates in-house subscriptions through InHouseSubscriptionApi and turns the results
 * or failures into the repository's result types. Each method awaits an Rx source from the API,
 * suspending until it emits or fails. Network failures are logged and returned as values instead
 * of thrown. The two creation paths share one API endpoint but report their outcomes differently.
 */
package com.jalrirel.android.inhousesubscription.internal.repository

import com.jalrirel.android.data.api.NetworkException
import com.jalrirel.android.data.api.models.ApiException
import com.jalrirel.android.framework.repository.Response
import com.jalrirel.android.framework.repository.Source
import com.jalrirel.android.inhousesubscription.external.InHouseSubscription
import com.jalrirel.android.inhousesubscription.external.InHouseSubscriptionRepository
import com.jalrirel.android.inhousesubscription.external.InHouseSubscriptionRepository.ExternalSubscriptionResponse
import com.jalrirel.android.inhousesubscription.internal.api.InHouseSubscriptionApi
import com.jalrirel.android.inhousesubscription.internal.api.InHouseSubscriptionApiRequest
import com.jalrirel.android.logger.Logger

import kotlinx.coroutines.rx2.await

internal class NetworkInHouseSubscriptionRepository(
    private val api: InHouseSubscriptionApi,
    private val logger: Logger
) : InHouseSubscriptionRepository {

    /**
     * Returns the response data tagged with Source.API on success. The flag and product string are
     * fixed, so every call sends the same filter and only the user id varies.
     */
    override suspend fun getInHouseSubscriptions(userId: Int): Response<List<InHouseSubscription>> {
        return try {
            val response = api.getInHouseSubscriptions(userId, true, "fixd_premium").await()
            Response.Success(response.data, Source.API)
        } catch (networkException: NetworkException) {
            logger.e(networkException, "Error while asking for FIXD subscriptions")
            Response.Error(networkException)
        }
    }

    override suspend fun createSubscriptionFromGooglePlay(request: InHouseSubscriptionApiRequest.CreateSubscriptionRequest.GooglePlay): Response<InHouseSubscription> {
        return try {
            val response = api.createInHouseSubscription(request).await()
            // This log runs only after await returns, so a failed request never reports success.
            logger.i("successfully created google play subscription", request.userId)
            Response.Success(response.data, Source.API)
        } catch (networkException: NetworkException) {
            logger.e(networkException, "network issue while creating a fixd subscription")
            Response.Error(networkException)
        }
    }

    /**
     * Reports its outcome as an ExternalSubscriptionResponse rather than a Response, so callers
     * can tell a network failure from a rejected activation code.
     */
    override suspend fun createExternalSubscription(
        request: InHouseSubscriptionApiRequest.CreateSubscriptionRequest.External
    ): ExternalSubscriptionResponse {
        return try {
            val response = api.createInHouseSubscription(request).await()
            logger.i("successfully created external subscription", request.userId)

            ExternalSubscriptionResponse.Created(response.data)
        } catch (networkException: NetworkException) {
            logger.e(networkException, "network issue while creating external subscription subscription", request.userId)
            ExternalSubscriptionResponse.NetworkError
        } catch (apiException: ApiException) {
            // Each known error type maps to its own result; for example, a NOT_FOUND error yields
            // CodeNotFound. Any type not listed below is rethrown unchanged, so callers can still
            // receive an ApiException.
            when (apiException.error.type) {
                ApiException.Type.NOT_FOUND -> {
                    logger.i("Subscription code not found", request.userId, request.activationCode)
                    ExternalSubscriptionResponse.CodeNotFound
                }
                ApiException.Type.UNPROCESSABLE -> {
                    logger.i("subscription create returned unprocessable", request.userId, request.activationCode)
                    ExternalSubscriptionResponse.RequestUnprocessable
                }
                ApiException.Type.ALREADY_TAKEN -> {
                    logger.i("Subscription code already taken", request.userId)
                    ExternalSubscriptionResponse.AlreadyTaken
                }
                else -> throw apiException
            }
        }
    }
}
