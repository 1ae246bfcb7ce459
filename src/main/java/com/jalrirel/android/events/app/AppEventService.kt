package com.jalrirel.android.events.app

/**
 * Records app events with their properties.
 */
interface AppEventService {
    /**
     * A null meta tracks the event with no properties.
     */
    fun track(name: String, meta: Meta? = null)
}
