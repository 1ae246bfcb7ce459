/*
 * Retrofit endpoints for the AAIA catalogue, walked as a chain: years, then makes for a year,
 * models for a make, submodels for a model, and engines for a submodel. Each path repeats every id
 * chosen before it, and each call returns an RxJava Single of an ApiResponse.Normal list.
 */
package com.jalrirel.android.completevindetails.api.aaia

import com.jalrirel.android.completevindetails.models.aaia.Engine
import com.jalrirel.android.completevindetails.models.aaia.Make
import com.jalrirel.android.completevindetails.models.aaia.Model
import com.jalrirel.android.completevindetails.models.aaia.Submodel
import com.jalrirel.android.completevindetails.models.aaia.Year
import com.jalrirel.android.data.api.models.ApiResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

interface AAIAApi {
    @GET("aaia/years")
    fun getYears(): Single<ApiResponse.Normal<List<Year>>>

    @GET("aaia/years/{year}/makes")
    fun getMakes(@Path("year") year: Int): Single<ApiResponse.Normal<List<Make>>>

    @GET("aaia/years/{year}/makes/{make_id}/models")
    fun getModels(@Path("year") year: Int, @Path("make_id") makeId: Int): Single<ApiResponse.Normal<List<Model>>>

    @GET("aaia/years/{year}/makes/{make_id}/models/{model_id}/submodels")
    fun getSubmodels(@Path("year") year: Int, @Path("make_id") makeId: Int, @Path("model_id") modelId: Int): Single<ApiResponse.Normal<List<Submodel>>>

    /**
     * This call needs all four ids; the AAIA attribute models hold ids as strings, so callers pass
     * them converted to Int.
     */
    @GET("aaia/years/{year}/makes/{make_id}/models/{model_id}/submodels/{submodel_id}/engines")
    fun getEngines(@Path("year") year: Int, @Path("make_id") makeId: Int, @Path("model_id") modelId: Int, @Path("submodel_id") submodelId: Int): Single<ApiResponse.Normal<List<Engine>>>
}
