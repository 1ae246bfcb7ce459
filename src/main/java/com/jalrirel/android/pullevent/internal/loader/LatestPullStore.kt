package com.jalrirel.android.pullevent.internal.loader

import com.jalrirel.android.data.serialization.persistance.PersistenceService
import com.jalrirel.android.pullevent.models.PullEvent

/**
 * The latest pulls kept on the device, one per vehicle and foreground/background mode.
 */
internal class LatestPullStore(val persistenceService: PersistenceService) {

    /**
     * Read from persistence on every access; nothing stored reads as an empty list.
     */
    val storedEvents: List<PullEvent>
        get() = persistenceService.getList("PullEventLoaderInfosPersistenceKey", PullEvent::class.java) ?: emptyList()

    /**
     * Newest by pull time across both modes; null when the VIN has no stored pull.
     */
    fun getPull(vin: String): PullEvent? = storedEvents.filter { it.vehicleVin == vin }.maxByOrNull { it.pullTime }
}
