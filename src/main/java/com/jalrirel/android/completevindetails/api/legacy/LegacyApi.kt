/*
 * Retrofit endpoints for the legacy catalogue, walked as make, then models for a make, years for a
 * model and styles for a year, each path repeating the earlier ids. makes needs no id, so it is a
 * GET-annotated property getter.
 */
package com.jalrirel.android.completevindetails.api.legacy

import com.jalrirel.android.completevindetails.models.legacy.Make
import com.jalrirel.android.completevindetails.models.legacy.Model
import com.jalrirel.android.completevindetails.models.legacy.Style
import com.jalrirel.android.completevindetails.models.legacy.Year
import com.jalrirel.android.data.api.models.ApiResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

interface LegacyApi {
    @get:GET("legacy/makes")
    val makes: Single<ApiResponse.Normal<List<Make>>>

    @GET("legacy/makes/{make_id}/models")
    fun getModels(@Path("make_id") makeId: Int): Single<ApiResponse.Normal<List<Model>>>

    @GET("legacy/makes/{make_id}/models/{model_id}/years")
    fun getYears(@Path("make_id") makeId: Int, @Path("model_id") modelId: Int): Single<ApiResponse.Normal<List<Year>>>

    /**
     * The year path segment is the year itself, as legacy Year ids are.
     */
    @GET("legacy/makes/{make_id}/models/{model_id}/years/{year}/styles")
    fun getStyles(@Path("make_id") makeId: Int, @Path("model_id") modelId: Int, @Path("year") yearId: Int): Single<ApiResponse.Normal<List<Style>>>
}
