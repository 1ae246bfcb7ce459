/*
 * Wraps a PullEventApi's Rx calls in suspend functions that return a PullEventRepoResponse. Each
 * method awaits one api call, takes its data field, logs it and returns Successful. Empty lists
 * become NothingFound. NetworkException and ApiException are logged and returned as errors, except
 * that single-item lookups turn an ApiException of type NOT_FOUND into NothingFound. Any other
 * exception reaches the caller. The methods share only the api and logger, so they can be called
 * in any order.
 */
package com.jalrirel.android.pullevent.internal.api

import com.jalrirel.android.data.api.NetworkException
import com.jalrirel.android.data.api.models.ApiException
import com.jalrirel.android.logger.Logger
import com.jalrirel.android.pullevent.models.Issue
import com.jalrirel.android.pullevent.models.Problem
import com.jalrirel.android.pullevent.models.PullEvent
import com.jalrirel.android.pullevent.repository.CreatePullEventRequest
import com.jalrirel.android.pullevent.repository.PullEventRepoResponse
import com.jalrirel.android.pullevent.repository.PullEventRepository
import kotlinx.coroutines.rx2.await

internal class NetworkPullEventRepository(
    private val api: PullEventApi,
    private val logger: Logger,
) : PullEventRepository {

    override suspend fun createPullEvent(request: CreatePullEventRequest): PullEventRepoResponse<PullEvent> {
        return try {
            // await suspends until the Rx source emits and rethrows its failure here, which is
            // what lets the catch blocks below see the api's exceptions.
            val normal = api.createPullEvent(request).await()
            val pullEvent = normal.data
            logger.i("successfully created pull event", pullEvent.id)
            PullEventRepoResponse.Successful(pullEvent)
        } catch (e: NetworkException) {
            logger.e(e, "network issue while creating a pull event")
            PullEventRepoResponse.error(e)
        } catch (e: ApiException) {
            logger.e(e, "ApiException thrown while creating a pull event!!")
            PullEventRepoResponse.error(e)
        }
    }

    override suspend fun getIssue(issueId: Int): PullEventRepoResponse<Issue> {
        return try {
            val normal = api.getIssueById(issueId).await()
            val issue = normal.data
            logger.i("fetched issue by id", issueId)
            PullEventRepoResponse.Successful(issue)
        } catch (e: NetworkException) {
            logger.e(e, "network issue while fetching an issue by id")
            PullEventRepoResponse.error(e)
        } catch (e: ApiException) {
            // An id the backend doesn't know is nothing found; other answers stay errors.
            if (e.error.type == ApiException.Type.NOT_FOUND) PullEventRepoResponse.NothingFound() else PullEventRepoResponse.error(e)
        }
    }

    override suspend fun getIssuesForProblem(problemId: Int): PullEventRepoResponse<List<Issue>> {
        return try {
            // The same await and catch pattern as createPullEvent applies, but the result is the
            // data list of a paged response instead of a single item.
            val paged = api.getIssuesForProblem(problemId).await()
            val issues = paged.data
            logger.i("issues fetched for problem", problemId, issues.map { it.id })
            // An empty data list yields NothingFound, so this method never returns Successful with
            // an empty list. For example, data [] gives NothingFound, while issues with ids 3 and
            // 7 give Successful with both.
            if (issues.isEmpty()) {
                PullEventRepoResponse.NothingFound()
            } else {
                PullEventRepoResponse.Successful(issues)
            }
        } catch (e: NetworkException) {
            logger.e(e, "network issue while fetching issues for problem")
            PullEventRepoResponse.error(e)
        } catch (e: ApiException) {
            logger.e(e, "ApiException thrown while fetching issues for problem!!")
            PullEventRepoResponse.error(e)
        }
    }

    override suspend fun getProblemsForVehicle(vin: String): PullEventRepoResponse<List<Problem>> {
        return try {
            val paged = api.getProblems(vin).await()
            val problems = paged.data
            // The vin is logged as passed, together with the ids of the problems returned, which
            // helps match a NothingFound result to the request that produced it.
            logger.i("fetched problems for vin", vin, problems.map { it.id })
            if (problems.isEmpty()) {
                PullEventRepoResponse.NothingFound()
            } else {
                PullEventRepoResponse.Successful(problems)
            }
        } catch (e: NetworkException) {
            logger.e(e, "network issue while fetching problems for vin")
            PullEventRepoResponse.error(e)
        } catch (e: ApiException) {
            logger.e(e, "ApiException thrown while fetching problems for vin!!")
            PullEventRepoResponse.error(e)
        }
    }

    /**
     * This mirrors getIssue. A NOT_FOUND ApiException becomes NothingFound, and in that case
     * nothing is logged because that branch makes no logger call.
     */
    override suspend fun getPullEvent(pullEventId: Int): PullEventRepoResponse<PullEvent> {
        return try {
            val normal = api.getPullEvent(pullEventId).await()
            val pullEvent = normal.data
            logger.i("pull found by id", pullEvent.id)
            PullEventRepoResponse.Successful(pullEvent)
        } catch (e: NetworkException) {
            logger.e(e, "network issue while fetching pull event by id")
            PullEventRepoResponse.error(e)
        } catch (e: ApiException) {
            // An id the backend doesn't know is nothing found; other answers stay errors.
            if (e.error.type == ApiException.Type.NOT_FOUND) PullEventRepoResponse.NothingFound() else PullEventRepoResponse.error(e)
        }
    }
}
