package com.jalrirel.android.freezeframes.api

import com.jalrirel.android.data.api.models.ApiPagable
import com.jalrirel.android.data.api.models.ApiPagedCollection
import com.jalrirel.android.data.api.models.ApiResponse
import com.jalrirel.android.freezeframes.models.FreezeFrame
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface FreezeFramesApi {

    @POST("freeze_frames")
    fun createFreezeFrames(@Body request: FreezeFramesCreateRequest): Single<ApiResponse.Unpaged<FreezeFrame>>

    @GET("issues/{issue_id}/freeze_frames")
    fun getFreezeFramesForIssue(@Path("issue_id") issueId: Int, @Query("page") page: Int, @Query("per_page") perPage: Int? = null): Single<ApiResponse.Paged<FreezeFrame>>

    @GET("problems/{problem_id}/freeze_frames")
    fun getFreezeFramesForProblem(@Path("problem_id") problemId: Int, @Query("page") page: Int, @Query("per_page") perPage: Int? = null): Single<ApiResponse.Paged<FreezeFrame>>

    @GET("pull_events/{pull_event_id}/freeze_frames")
    fun getFreezeFramesForPullEvent(@Path("pull_event_id") pullEventId: Int, @Query("page") page: Int, @Query("per_page") perPage: Int? = null): Single<ApiResponse.Paged<FreezeFrame>>

    companion object {
        /**
         * Used to load ALL the results from an endpoint.  First load page 1, then keep loading until we have reached the last page
         */
        fun <K, T: ApiPagable<K>> loadAll(block: (Int) -> Single<ApiResponse.Paged<T>>): Single<List<T>> {
            // Paging always starts at 1 with an empty collection; the result lists the collected
            // values rather than each raw page.
            return loadPageRecursive(page = 1, pastResults = ApiPagedCollection<T, K>(), block = block)
                .map { results -> results.wrapped.values.toList() }
        }

        /***
         * Calls block to load the specific page.  If  the response says there is a next page, it will recurse and attempt to load that next page
         */
        private fun <K, T: ApiPagable<K>> loadPageRecursive(page: Int, pastResults: ApiPagedCollection<T, K>, block: (Int) -> Single<ApiResponse.Paged<T>>): Single<ApiPagedCollection<T, K>> {
            // Each page is requested only after the previous one succeeds; any failed page fails
            // the whole Single and drops what was gathered.
            return block(page)
                .flatMap { response ->
                    val pastWithNewResults = pastResults.addItems(response.data)
                    // The next page number comes from the server's currentPage, not the requested
                    // page, so a mismatched response steers which page is fetched next.
                    val newPastResults = pastWithNewResults.copy(
                        lastLoadedPage = response.pagination.currentPage,
                        totalPages = response.pagination.totalPages,
                    )

                    // Loading stops once the last loaded page reaches the server's total, or,
                    // when the server gives no total, once a page comes back empty.
                    if(newPastResults.totalPages?.let { newPastResults.lastLoadedPage < it } ?: response.data.isNotEmpty()){
                        // need to load the next
                        loadPageRecursive(newPastResults.lastLoadedPage + 1, newPastResults, block)
                    }
                    else {
                        // Ends recursion; e.g. with totalPages 3, pages 1, 2 and 3 are loaded and
                        // then this emits.
                        Single.just(newPastResults)
                    }
                }
        }
    }
}
