package com.jalrirel.android.pullevent.repository

import com.jalrirel.android.pullevent.models.PullEvent

/**
 * The newest pull of a vehicle, if any was made.
 */
interface LatestPull {
    /**
     * Null when no pull of that VIN is known.
     */
    fun getPull(vin: String): PullEvent?
}
