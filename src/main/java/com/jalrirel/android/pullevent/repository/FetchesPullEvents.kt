/*
 * Suspending lookup of a single stored pull event by its id.
 */
package com.jalrirel.android.pullevent.repository

import com.jalrirel.android.pullevent.models.PullEvent

interface FetchesPullEvents {
    suspend fun getPullEvent(pullEventId: Int): PullEventRepoResponse<PullEvent>
}
