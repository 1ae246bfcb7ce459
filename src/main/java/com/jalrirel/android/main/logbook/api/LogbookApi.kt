/*
 * Retrofit endpoints for logs: create, update and delete a single log, each answering with the
 * log, and a paged listing of a vehicle's logbook items by VIN.
 */
package com.jalrirel.android.main.logbook.api

import com.jalrirel.android.data.api.models.ApiResponse
import com.jalrirel.android.main.logbook.models.Log
import com.jalrirel.android.main.logbook.models.LogbookItem
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface LogbookApi {
    @POST("logs")
    fun createLog(@Body request: LogRequest): Single<ApiResponse.Normal<Log>>

    @PUT("logs/{id}")
    fun updateLog(@Path("id") id: Int?, @Body request: LogRequest): Single<ApiResponse.Normal<Log>>

    @DELETE("logs/{id}")
    fun removeLog(@Path("id") id: Int?): Single<ApiResponse.Normal<Log>>

    /**
     * A null perPage leaves the per_page parameter out of the request, since Retrofit drops null
     * query values.
     */
    @GET("vehicles/{vin}/logbook_items")
    fun getLogbookItems(@Path("vin") vin: String, @Query("page") page: Int, @Query("per_page") perPage: Int?): Single<ApiResponse.Paged<LogbookItem>>
}
