package com.jalrirel.android.pullevent.internal.api

import com.jalrirel.android.pullevent.models.Issue
import com.jalrirel.android.pullevent.models.Problem
import com.jalrirel.android.pullevent.models.PullEvent
import com.jalrirel.android.pullevent.repository.FetchesIssues
import com.jalrirel.android.pullevent.repository.FetchesProblems
import com.jalrirel.android.pullevent.repository.FetchesPullEvents

/**
 * Central store of pull events, issues and problems. Pull events and issues are served by
 * [PullEventAndIssueCache], problems by [ProblemCache].
 */
internal class PullEventCache(
    private val pullEventAndIssueCache: PullEventAndIssueCache,
    private val problemCache: ProblemCache
):
    FetchesPullEvents by pullEventAndIssueCache,
    FetchesIssues by pullEventAndIssueCache,
    FetchesProblems by problemCache
{
    /**
     * Receives a pull event and adds it to the cache. Adds its issues to the central issue store.
     */
    fun reportPullEvent(pullEvent: PullEvent) {
        // Pull event
        pullEventAndIssueCache.pullEventCache.add(pullEvent)

        // Issues
        pullEventAndIssueCache.otherIssues.addAll(pullEvent.issues)
    }

    fun reportIssue(issue: Issue) {
        pullEventAndIssueCache.otherIssues.add(issue)
    }

    fun reportIssuesForProblem(problemId: Int, issues: List<Issue>) {
        pullEventAndIssueCache.issuesByProblem[problemId] = issues
    }

    fun reportProblems(problems: List<Problem>) = problemCache.reportProblems(problems)
}
