/*
 * Suspending lookups of one issue by id, or of every issue of a problem.
 */
package com.jalrirel.android.pullevent.repository

import com.jalrirel.android.pullevent.models.Issue

interface FetchesIssues {
    suspend fun getIssue(issueId: Int): PullEventRepoResponse<Issue>
    suspend fun getIssuesForProblem(problemId: Int): PullEventRepoResponse<List<Issue>>
}
