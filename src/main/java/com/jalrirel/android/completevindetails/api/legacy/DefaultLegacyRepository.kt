/*
 * Serves the legacy make, model, year and style lists to coroutine callers, checking an in-memory
 * cache held by this instance before awaiting the api's Rx Single. Each lookup takes the same
 * path: a cached list is returned tagged Source.MEMORY, otherwise the list is fetched, stored and
 * returned tagged Source.API. Only successful fetches are stored, so after a NetworkException,
 * which is logged and wrapped in Response.Error, the next call goes to the api again. Nothing in
 * this class removes entries.
 */
package com.jalrirel.android.completevindetails.api.legacy

import com.jalrirel.android.completevindetails.models.legacy.Make
import com.jalrirel.android.completevindetails.models.legacy.Model
import com.jalrirel.android.completevindetails.models.legacy.Style
import com.jalrirel.android.completevindetails.models.legacy.Year
import com.jalrirel.android.data.api.NetworkException
import com.jalrirel.android.framework.repository.Response
import com.jalrirel.android.framework.repository.Source
import com.jalrirel.android.logger.Logger
import kotlinx.coroutines.rx2.await

/**
 * A default implementation for a [LegacyRepository] that has a temporary in memory cache and uses the legacy api Rx
 * Single responses transformed to Coroutines.
 */
class DefaultLegacyRepository(private val api: LegacyApi, private val logger: Logger) : LegacyRepository {
    /**
     * Null means makes have not been fetched yet; an empty list from the api is cached like any
     * other.
     */
    private var cachedMakes: List<Make>? = null
    /**
     * Keyed by the make id as text, e.g. make 7 is stored under "7".
     */
    private val cachedModels: MutableMap<String, List<Model>> = mutableMapOf()
    private val cachedYears: MutableMap<String, List<Year>> = mutableMapOf()
    /**
     * Keyed "makeId-modelId-yearId", e.g. (1, 2, 3) becomes "1-2-3".
     */
    private val cachedStyles: MutableMap<String, List<Style>> = mutableMapOf()

    override suspend fun getMakes(): Response<List<Make>> {
        cachedMakes?.let { return Response.Success(it, Source.MEMORY) }
        return try {
            // The cache is written inside also, before the result is wrapped, so only data that
            // arrived without an exception is kept.
            val data = api.makes.await().data.also { cachedMakes = it }
            Response.Success(data, Source.API)
        } catch (e: NetworkException) {
            logger.e(e, "network error while fetching makes")
            Response.Error(e)
        }
    }

    override suspend fun getModels(makeId: Int): Response<List<Model>> {
        cachedModels[makeId.toString()]?.let { return Response.Success(it, Source.MEMORY) }
        return try {
            val data = api.getModels(makeId).await().data.also { cachedModels[makeId.toString()] = it }
            Response.Success(data, Source.API)
        } catch (e: NetworkException) {
            logger.e(e, "network error while fetching models")
            Response.Error(e)
        }
    }

    override suspend fun getYears(makeId: Int, modelId: Int): Response<List<Year>> {
        // Separator keeps keys such as (1, 23) and (12, 3) apart
        val key = "$makeId-$modelId"
        cachedYears[key]?.let { return Response.Success(it, Source.MEMORY) }
        return try {
            val data = api.getYears(makeId, modelId).await().data.also { cachedYears[key] = it }
            Response.Success(data, Source.API)
        } catch (e: NetworkException) {
            logger.e(e, "network error while fetching years")
            Response.Error(e)
        }
    }

    override suspend fun getStyles(makeId: Int, modelId: Int, yearId: Int): Response<List<Style>> {
        val key = "$makeId-$modelId-$yearId"
        cachedStyles[key]?.let { return Response.Success(it, Source.MEMORY) }
        return try {
            val data = api
                .getStyles(makeId, modelId, yearId)
                .await()
                .data
                .also { cachedStyles[key] = it }
            Response.Success(data, Source.API)
        } catch (e: NetworkException) {
            logger.e(e, "network error while fetching styles")
            Response.Error(e)
        }
    }
}
