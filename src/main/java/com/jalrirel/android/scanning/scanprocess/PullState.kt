package com.jalrirel.android.scanning.scanprocess

import com.jalrirel.android.main.condition.diagnostic.PullError
import com.jalrirel.android.pullevent.models.PullEvent

/**
 * Where a live pull stands: waiting for a scan, loading, pulling (searching for the sensor,
 * connecting, communicating), done with its pull event, or ended in an error.
 */
sealed class PullState {
    data class AwaitingScan(val hasVehicle: Boolean) : PullState()
    object Loading : PullState()

    /**
     * Sealed, so a when over Pulling must cover searching, connecting and communicating.
     */
    sealed class Pulling : PullState() {
        object Searching : Pulling()
        object Connecting : Pulling()
        object Communicating : Pulling()
    }

    data class Complete(val pullEvent: PullEvent) : PullState()

    /**
     * Sealed with a single case, so a when over Error is exhaustive with LiveError alone.
     */
    sealed class Error : PullState() {
        data class LiveError(val error: PullError) : Error()
    }
}
