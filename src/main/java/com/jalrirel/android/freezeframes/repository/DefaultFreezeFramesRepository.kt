/*
 * Keeps freeze frames in an in-memory map keyed by pull event id, around calls to FreezeFramesApi.
 * Creating frames caches the list the API returns, or the submitted list if a NetworkException
 * occurs. Loading returns the cached list when the caller allows it and an entry exists; otherwise
 * it fetches all frames and replaces the entry. A NetworkException becomes Response.Error, while
 * an ApiException during loading is logged and rethrown.
 */
package com.jalrirel.android.freezeframes.repository

import com.jalrirel.android.data.api.NetworkException
import com.jalrirel.android.data.api.models.ApiException
import com.jalrirel.android.framework.repository.Response
import com.jalrirel.android.framework.repository.Source
import com.jalrirel.android.freezeframes.api.FreezeFramesApi
import com.jalrirel.android.freezeframes.api.FreezeFramesCreateRequest
import com.jalrirel.android.freezeframes.models.FreezeFrame
import com.jalrirel.android.logger.Logger
import kotlinx.coroutines.rx2.await

/**
 * Default implementation of repository for freeze frames
 */
class DefaultFreezeFramesRepository(val api: FreezeFramesApi, val logger: Logger) : FreezeFramesRepository {

  /**
   * Holds one list per id, and each save for the same id replaces the previous list.
   */
  val pullEventIdCache = mutableMapOf<Int, List<FreezeFrame>>()

  override suspend fun createFreezeFrames(pullEventId: Int, frames: List<FreezeFrame>): Response<List<FreezeFrame>> =
      try {
        val result = api.createFreezeFrames(FreezeFramesCreateRequest(frames))
            .await()
            .data
        saveToPullIdCache(result, pullEventId)

        Response.Success(result, Source.API)
      } catch (e: NetworkException) {
        logger.w(e, "problem create freeze frames for pull event", pullEventId)

        // provide cached data
        saveToPullIdCache(frames, pullEventId)

        Response.Error(e)
      }

  override suspend fun getFreezeFramesForPullEvent(pullEventId: Int, tryCache: Boolean): Response<List<FreezeFrame>> {

    // return cached value if requested and exists
    if (tryCache && pullEventIdCache.contains(pullEventId)) {
      // The contains check comes first, so the !! cannot fail here.
      return Response.Success(pullEventIdCache[pullEventId]!!, Source.MEMORY)
    }

    try {
      // get all frames for the pull event id
      val result = FreezeFramesApi.loadAll { api.getFreezeFramesForPullEvent(pullEventId, it, null) }
          .await()

      // This overwrites any entry, including frames that were cached after a failed create.
      pullEventIdCache[pullEventId] = result

      return Response.Success(result, Source.API)
    } catch (e: NetworkException) {
      logger.w(e, "problem loading freeze frames for pull event", pullEventId)

      return Response.Error(e)
    } catch (e: ApiException) {
      logger.e(e, "Api Exception thrown")
      throw e
    }
  }

  fun saveToPullIdCache(frames: List<FreezeFrame>, pullEventId: Int) {
    pullEventIdCache[pullEventId] = frames
  }
}
