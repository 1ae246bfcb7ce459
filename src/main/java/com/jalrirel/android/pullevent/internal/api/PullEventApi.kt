/*
 * Declares the Retrofit endpoints for pull events, issues and problems. Each returns an RxJava
 * Single that wraps the parsed body in either a paged or a single-item ApiResponse. Most calls pin
 * an endpoint version through a request header. The two pull event listing calls take a page
 * number, an optional page size and ordering parameters that are added as extra query entries.
 */
package com.jalrirel.android.pullevent.internal.api

import com.jalrirel.android.data.api.models.ApiResponse
import com.jalrirel.android.data.api.models.OrderParam
import com.jalrirel.android.pullevent.models.Issue
import com.jalrirel.android.pullevent.models.Problem
import com.jalrirel.android.pullevent.models.PullEvent
import com.jalrirel.android.pullevent.repository.CreatePullEventRequest
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

internal interface PullEventApi {

    /**
     *  Gets the latest pull events for this vehicle.
     */
    @GET("pull_events")
    @Headers("X-Endpoint-Version: 2018-10-19")
    fun getLatestPullForVehicle(
            @Query("vehicle_vin") vin: String,
            @Query("page") page: Int,
            @Query("per_page") perPage: Int?,
            @QueryMap order: OrderParam
    ): Single<ApiResponse.Paged<PullEvent>>


    /**
     *  Gets the latest foreground pull events for this vehicle.
     */
    @GET("pull_events?background=false")
    @Headers("X-Endpoint-Version: 2018-10-19")
    fun getLatestForegroundPullForVehicle(
            @Query("vehicle_vin") vin: String,
            @Query("page") page: Int,
            @Query("per_page") perPage: Int?,
            @QueryMap order: OrderParam
    ): Single<ApiResponse.Paged<PullEvent>>

    /**
     *  Creates a pull event
     */
    @POST("pull_events")
    @Headers("X-Endpoint-Version: 2018-10-19")
    fun createPullEvent(
        @Body request: CreatePullEventRequest
    ): Single<ApiResponse.Normal<PullEvent>>

    /**
     * Fetches one pull event by its id as a single-item response.
     */
    @GET("pull_events/{id}")
    @Headers("X-Endpoint-Version: 2018-10-19")
    fun getPullEvent(@Path("id") id: Int): Single<ApiResponse.Normal<PullEvent>>

    /**
     * Issues for a problem come back as a paged response, unlike the single-issue lookup by id
     * below.
     */
    @GET("problems/{problem_id}/issues")
    @Headers("X-Endpoint-Version: 2018-08-23")
    fun getIssuesForProblem(@Path("problem_id") problemId: Int): Single<ApiResponse.Paged<Issue>>

    /**
     * Only active issues are requested. Because vehicleId is nullable, passing null makes Retrofit
     * leave out the vehicle_id parameter.
     */
    @GET("issues?active=true")
    @Headers("X-Endpoint-Version: 2019-06-20")
    fun getActiveIssuesForVehicle(@Query("vehicle_id") vehicleId: Int?): Single<ApiResponse.Paged<Issue>>

    @GET("issues/{id}")
    @Headers("X-Endpoint-Version: 2018-10-19")
    fun getIssueById(@Path("id") issueId: Int): Single<ApiResponse.Normal<Issue>>

    /**
     * Problems for the VIN are ordered by detection time with the newest first, and this call
     * sends no endpoint version header.
     */
    @GET("problems?order[detected_at]=DESC")
    fun getProblems(@Query("vehicle_vin") vehicleVin: String): Single<ApiResponse.Paged<Problem>>

}
