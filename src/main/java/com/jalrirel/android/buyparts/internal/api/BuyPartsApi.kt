/*
 * Declares the Retrofit HTTP endpoints for Amazon parts-buying sessions and searches, each
 * returning an RxJava Single that emits one response or an error. A session is created by POST,
 * then read or updated by its id. A search is created by POST and read by id, and its products are
 * fetched one page at a time.
 */
package com.jalrirel.android.buyparts.internal.api

import com.jalrirel.android.buyparts.internal.api.request.AddSearchRequest
import com.jalrirel.android.buyparts.internal.api.request.CreateSessionRequest
import com.jalrirel.android.buyparts.internal.api.request.UpdateSessionRequest
import com.jalrirel.android.buyparts.models.PartsBuyingSearch
import com.jalrirel.android.buyparts.models.PartsBuyingSession
import com.jalrirel.android.buyparts.models.Product
import com.jalrirel.android.data.api.models.ApiResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface BuyPartsApi {

    /**
     * Only session creation sends this endpoint-version header.
     */
    @Headers("X-Endpoint-Version: 2018-02-04")
    @POST("parts_buying/amazon/sessions")
    fun createPartsBuyingSession(@Body session: CreateSessionRequest)
            : Single<ApiResponse.Normal<PartsBuyingSession>>

    /**
     * The id is nullable, but Retrofit rejects a null path value when it builds the request.
     */
    @PUT("parts_buying/amazon/sessions/{id}")
    fun updateAmazonPartsBuyingSession(@Path("id") sessionId: Int?, @Body session: UpdateSessionRequest)
            : Single<ApiResponse.Normal<PartsBuyingSession>>

    @GET("parts_buying/amazon/sessions/{id}")
    fun getAmazonPartsBuyingSessionState(@Path("id") id: Int?)
            : Single<ApiResponse.Normal<PartsBuyingSession>>

    @GET("parts_buying/amazon/searches/{id}")
    fun getAmazonSearchById(@Path("id") id: Int?)
            : Single<ApiResponse.Normal<PartsBuyingSearch>>

    /**
     * Unlike the single-object calls, this one wraps the list in ApiResponse.Paged, with the page
     * chosen by the page query parameter.
     */
    @GET("parts_buying/amazon/searches/{search_id}/products")
    fun getProductsFromSearch(@Path("search_id") categorySearchId: Int?, @Query("page") page: Int)
            : Single<ApiResponse.Paged<Product>>

    @POST("parts_buying/amazon/searches")
    fun addNewSearch(@Body search: AddSearchRequest)
            : Single<ApiResponse.Normal<PartsBuyingSearch>>
}
