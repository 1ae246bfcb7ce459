package com.jalrirel.android.freezeframes.repository

import com.jalrirel.android.framework.repository.Response
import com.jalrirel.android.freezeframes.models.FreezeFrame

/**
 * Freeze frames stored by the backend per pull event.
 */
interface FreezeFramesRepository {
    /**
     * Stores [frames] under [pullEventId]; the answer holds them as stored, with ids.
     */
    suspend fun createFreezeFrames(pullEventId: Int, frames: List<FreezeFrame>): Response<List<FreezeFrame>>

    /** With [tryCache], frames already held for the pull event are returned without asking the backend. */
    suspend fun getFreezeFramesForPullEvent(pullEventId: Int, tryCache: Boolean = true): Response<List<FreezeFrame>>
}
