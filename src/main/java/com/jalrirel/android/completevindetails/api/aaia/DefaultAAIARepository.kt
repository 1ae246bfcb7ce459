/*
 * Implements AAIARepository by running each AAIAApi Single through one shared fetch helper. The
 * helper awaits the Single, unwraps the list and tags it as coming from the API.
 */
package com.jalrirel.android.completevindetails.api.aaia

import com.jalrirel.android.data.api.NetworkException
import com.jalrirel.android.data.api.models.ApiResponse
import com.jalrirel.android.framework.repository.Response
import com.jalrirel.android.framework.repository.Source
import com.jalrirel.android.logger.Logger
import io.reactivex.Single
import kotlinx.coroutines.rx2.await

/**
 * AAIA lookups through [AAIAApi]; a network failure is an error response, as in the legacy one.
 */
class DefaultAAIARepository(private val api: AAIAApi, private val logger: Logger) : AAIARepository {
    override suspend fun getYears() = fetch("years") { api.getYears() }

    override suspend fun getMakes(year: Int) = fetch("makes") { api.getMakes(year) }

    override suspend fun getModels(year: Int, makeId: Int) = fetch("models") { api.getModels(year, makeId) }

    override suspend fun getSubmodels(year: Int, makeId: Int, modelId: Int) =
        fetch("submodels") { api.getSubmodels(year, makeId, modelId) }

    override suspend fun getEngines(year: Int, makeId: Int, modelId: Int, submodelId: Int) =
        fetch("engines") { api.getEngines(year, makeId, modelId, submodelId) }

    /**
     * Only NetworkException is caught; it is logged with the name in what and becomes
     * Response.Error. Any other exception from the request or from await reaches the caller.
     */
    private suspend fun <T> fetch(what: String, request: () -> Single<ApiResponse.Normal<List<T>>>): Response<List<T>> = try {
        // await suspends until the Single emits, and data unwraps the list from
        // ApiResponse.Normal.
        Response.Success(request().await().data, Source.API)
    } catch (e: NetworkException) {
        logger.e(e, "network error while fetching $what")
        Response.Error(e)
    }
}
