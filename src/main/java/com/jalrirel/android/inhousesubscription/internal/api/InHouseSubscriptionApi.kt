/*
 * Retrofit interface for creating and listing in-house subscriptions, each call returning an
 * RxJava Single with the parsed response.
 */
package com.jalrirel.android.inhousesubscription.internal.api

import com.jalrirel.android.data.api.models.ApiResponse
import com.jalrirel.android.inhousesubscription.external.InHouseSubscription
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

internal interface InHouseSubscriptionApi {

    /**
     * Sends the request object as the body and wraps the created subscription.
     */
    @POST("subscriptions")
    fun createInHouseSubscription(
        @Body requestBody: InHouseSubscriptionApiRequest.CreateSubscriptionRequest
    ): Single<ApiResponse.Normal<InHouseSubscription>>

    /**
     * Retrofit omits a null query parameter, so passing null drops that filter from the request.
     */
    @GET("subscriptions")
    fun getInHouseSubscriptions(
        @Query("user_id") userId: Int?,
        @Query("active") active: Boolean?,
        @Query("product") product: String?
    ): Single<ApiResponse.Paged<InHouseSubscription>>
}
