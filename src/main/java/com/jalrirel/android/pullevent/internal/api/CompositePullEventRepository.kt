/*
 * Answers each read from the cache first and calls the network only when the cache does not return
 * a Successful response. A successful network result is then written back into the cache, and for
 * pull events and problems into storage as well. Creating a pull event always goes straight to the
 * network. Storage is read only for problems, and only after both the cache and the network have
 * failed. Nothing is written anywhere after a failed response.
 */
package com.jalrirel.android.pullevent.internal.api

import com.jalrirel.android.pullevent.models.Issue
import com.jalrirel.android.pullevent.models.Problem
import com.jalrirel.android.pullevent.models.PullEvent
import com.jalrirel.android.pullevent.repository.CreatePullEventRequest
import com.jalrirel.android.pullevent.repository.PullEventRepoResponse
import com.jalrirel.android.pullevent.repository.PullEventRepository

internal class CompositePullEventRepository(
    private val network: NetworkPullEventRepository,
    private val cache: PullEventCache,
    private val storage: PullEventStorage
) : PullEventRepository {
    /**
     * The created event reaches the cache and storage only on a Successful response. Any other
     * response is returned unchanged.
     */
    override suspend fun createPullEvent(request: CreatePullEventRequest): PullEventRepoResponse<PullEvent> =
        network
            .createPullEvent(request)
            .also {
                if (it is PullEventRepoResponse.Successful) {
                    val payload = it.payload
                    cache.reportPullEvent(payload)
                    storage.reportPullEvent(payload)
                }
            }

    override suspend fun getPullEvent(pullEventId: Int): PullEventRepoResponse<PullEvent> =
        cache
            .getPullEvent(pullEventId)
            .let {
                if (it is PullEventRepoResponse.Successful) {
                    // The labelled return leaves the whole function from inside let, so a cache
                    // hit never reaches the network call below.
                    return@getPullEvent it
                }

                // On a cache miss the caller receives the network response whether it succeeded or
                // failed; also only adds the write-back.
                return@let network.getPullEvent(pullEventId).also { response ->
                    if (response is PullEventRepoResponse.Successful) {
                        val payload = response.payload
                        cache.reportPullEvent(payload)
                        storage.reportPullEvent(payload)
                    }
                }
            }

    override suspend fun getIssue(issueId: Int): PullEventRepoResponse<Issue> =
        cache
            .getIssue(issueId)
            .let {
                if (it is PullEventRepoResponse.Successful) {
                    return@getIssue it
                }

                // Unlike pull events, fetched issues go to the cache only and never to storage.
                return@let network.getIssue(issueId).also { response ->
                    if (response is PullEventRepoResponse.Successful) {
                        cache.reportIssue(response.payload)
                    }
                }
            }

    override suspend fun getIssuesForProblem(problemId: Int): PullEventRepoResponse<List<Issue>> =
        cache
            .getIssuesForProblem(problemId)
            .let {
                if (it is PullEventRepoResponse.Successful) {
                    return@getIssuesForProblem it
                }

                return@let network.getIssuesForProblem(problemId).also { response ->
                    if (response is PullEventRepoResponse.Successful) {
                        // The list is stored under the requested problemId rather than under
                        // anything read from the payload.
                        cache.reportIssuesForProblem(problemId, response.payload)
                    }
                }
            }

    override suspend fun getProblemsForVehicle(vin: String): PullEventRepoResponse<List<Problem>> =
        cache
            .getProblemsForVehicle(vin)
            .let {
                // This method uses an if expression instead of early returns, so the value of the
                // branch taken is the function's result.
                if (it is PullEventRepoResponse.Successful) {
                    it
                } else {
                    network.getProblemsForVehicle(vin).let { response ->
                        if (response is PullEventRepoResponse.Successful) {
                            val payload = response.payload
                            cache.reportProblems(payload)
                            // Storage is updated here so that a later network failure can fall
                            // back to these problems.
                            storage.reportProblems(payload)
                            response
                        } else {
                            // Fall back to persisted problems; keep the network error if none are stored
                            storage.getProblemsForVehicle(vin).let { storageResponse ->
                                if (storageResponse is PullEventRepoResponse.Successful) {
                                    storageResponse
                                } else {
                                    // For example, if the cache misses, the network fails and
                                    // storage also fails, the caller sees the network's failure,
                                    // not the storage one.
                                    response
                                }
                            }
                        }
                    }
                }
            }
}
