/*
 * Answers pull event and issue lookups from in-memory collections, with no network call. Pull
 * events are found by id in one list. Issues are kept per problem, per vehicle and in a separate
 * list, and a lookup by issue id searches all three. Each lookup returns Successful on a hit and
 * NothingFound otherwise.
 */
package com.jalrirel.android.pullevent.internal.api

import com.jalrirel.android.pullevent.models.Issue
import com.jalrirel.android.pullevent.models.PullEvent
import com.jalrirel.android.pullevent.repository.FetchesIssues
import com.jalrirel.android.pullevent.repository.FetchesPullEvents
import com.jalrirel.android.pullevent.repository.PullEventRepoResponse

internal class PullEventAndIssueCache : FetchesPullEvents, FetchesIssues {

    val pullEventCache: MutableList<PullEvent> = mutableListOf()
    private val issuesByVehicle: MutableMap<Int, List<Issue>> = mutableMapOf()
    val issuesByProblem: MutableMap<Int, List<Issue>> = mutableMapOf()
    val otherIssues: MutableList<Issue> = mutableListOf()

    override suspend fun getPullEvent(pullEventId: Int): PullEventRepoResponse<PullEvent> {
        val pullEvent = pullEventCache.firstOrNull { it.id == pullEventId }
        return if (pullEvent != null) {
            PullEventRepoResponse.Successful(pullEvent)
        } else {
            PullEventRepoResponse.NothingFound()
        }
    }

    override suspend fun getIssuesForProblem(problemId: Int): PullEventRepoResponse<List<Issue>> {
        // A cached but empty list counts as a miss, so callers get NothingFound rather than a
        // successful empty result.
        val cached = issuesByProblem[problemId]?.takeIf { it.isNotEmpty() }
        return if (cached != null) {
            PullEventRepoResponse.Successful(cached)
        } else {
            PullEventRepoResponse.NothingFound()
        }
    }

    override suspend fun getIssue(issueId: Int): PullEventRepoResponse<Issue> {
        // The vehicle lists go in first, then the problem lists, then otherIssues, and distinctBy
        // keeps the first copy of each id in that order. When an issue appears in several
        // collections, the copy returned is the earliest one.
        val issuesFromCache = mutableListOf<Issue>()

        issuesByVehicle.values.forEach { issuesFromCache += it }
        issuesByProblem.values.forEach { issuesFromCache += it }
        issuesFromCache += otherIssues

        val issue: Issue? = issuesFromCache.distinctBy { it.id }.firstOrNull { it.id == issueId }
        return if (issue != null) {
            PullEventRepoResponse.Successful(issue)
        } else {
            PullEventRepoResponse.NothingFound<Issue>()
        }
    }
}
