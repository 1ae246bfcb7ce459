package com.jalrirel.android.stubs

import com.jalrirel.android.stubs.Backend.Companion.ok

/**
 * Stand-in for the backend's maintenance timeline endpoint (see [Backend]): it answers a vehicle's
 * timeline items from [items], which a test or run fills by vehicle id.
 */
class TimelineEndpoints(backend: Backend) {
    val items = mutableMapOf<Int, List<Map<String, Any?>>>()

    init {
        backend.route("GET", "vehicles/{vehicle_id}/timeline_items") { call -> ok(items[call.params.getValue("vehicle_id").toInt()].orEmpty()) }
    }
}
