package com.jalrirel.android.stubs

import com.jalrirel.android.stubs.Backend.Companion.error
import com.jalrirel.android.stubs.Backend.Companion.ok

/**
 * Stand-in for the backend's device registration (see [Backend]): the devices of each user, with
 * the messaging token pushes are sent to, kept in memory by their unique id.
 */
class NotificationEndpoints(backend: Backend) {
    val devices = mutableMapOf<Int, MutableMap<String, Map<*, *>>>()

    init {
        backend.route("PUT", "users/{id}/devices") { call ->
            val device = call.body?.get("device") as? Map<*, *> ?: return@route error(400, "bad_format", "device is missing")
            val uniqueId = device["unique_id"] as? String ?: return@route error(400, "bad_format", "unique_id is missing")
            devices.getOrPut(call.params.getValue("id").toInt()) { mutableMapOf() }[uniqueId] = device
            ok(device)
        }
    }
}
