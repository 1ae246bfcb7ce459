package com.jalrirel.android.features

import com.jalrirel.android.data.api.models.ApiResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Created from the "ApiRetrofit" instance in FeaturesModule.
 */
interface FeaturesApi {
    /** The features switched on for the user. */
    @GET("users/{id}/features")
    fun getFeatures(@Path("id") userId: Int): Single<ApiResponse.Normal<Features>>
}
