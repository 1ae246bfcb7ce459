package com.jalrirel.android.stubs

import com.jalrirel.android.stubs.Backend.Companion.ok

/**
 * Stand-in for the backend's features endpoint (see [Backend]): each user's features as a test or
 * run sets them in [features] (for example "buy_parts" to "in_app", "bluetooth_scanning" to true);
 * a user nobody set features for has none switched on.
 */
class FeaturesEndpoints(backend: Backend) {
    val features = mutableMapOf<Int, Map<String, Any?>>()

    init {
        backend.route("GET", "users/{id}/features") { call -> ok(features[call.params.getValue("id").toInt()] ?: emptyMap<String, Any?>()) }
    }
}
