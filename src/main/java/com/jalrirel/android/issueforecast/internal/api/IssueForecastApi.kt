/*
 * Retrofit call for a vehicle's forecasts: the VIN fills the path and the Single yields one
 * unpaged response.
 */
package com.jalrirel.android.issueforecast.internal.api

import com.jalrirel.android.data.api.models.ApiResponse
import com.jalrirel.android.issueforecast.internal.IssueForecast
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

internal interface IssueForecastApi {
    @GET("vehicles/{vin}/issue_forecasts")
    fun getIssueForecasts(@Path("vin") vin: String): Single<ApiResponse.Unpaged<IssueForecast>>
}
