package com.jalrirel.android.pullevent

import com.jalrirel.android.main.condition.diagnostic.PullStateViewModel
import com.jalrirel.android.pullevent.repository.LatestPull

/**
 * The pull state to show for a vehicle when no live pull runs: its newest pull, else no data.
 */
class RecentPull(private val latestPull: LatestPull) {
    /**
     * A null VIN and a vehicle with no stored pull both give NoData.
     */
    fun getState(vin: String?): PullStateViewModel.State =
        vin?.let { latestPull.getPull(it) }?.let { PullStateViewModel.State.RecentPullEvent(it) }
            ?: PullStateViewModel.State.NoData
}
