/*
 * Combines three fetch contracts with a suspending create call that returns a wrapped repository
 * response.
 */
package com.jalrirel.android.pullevent.repository

import com.jalrirel.android.pullevent.models.PullEvent

interface PullEventRepository: FetchesPullEvents, FetchesIssues, FetchesProblems {
    suspend fun createPullEvent(request: CreatePullEventRequest): PullEventRepoResponse<PullEvent>
}
