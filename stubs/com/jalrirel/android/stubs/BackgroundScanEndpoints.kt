package com.jalrirel.android.stubs

import com.jalrirel.android.stubs.Backend.Companion.error
import com.jalrirel.android.stubs.Backend.Companion.ok

/**
 * The backend stand-in's background scans: each scan the app uploads is kept in memory, in the
 * order it came. Each user's PID burst configuration is what a run puts in [burstConfigurations]
 * (keyed by user id); a user without one has none.
 */
class BackgroundScanEndpoints(backend: Backend) {
    val scans = mutableListOf<Map<String, Any?>>()
    val burstConfigurations = mutableMapOf<Int, Map<String, Any?>>()

    init {
        backend.route("POST", "background_scans") { call ->
            val scan = call.body ?: return@route error(400, "bad_format", "scan is missing")
            if (scan["vin"] !is String) return@route error(400, "bad_format", "vin is required")
            scans += scan
            ok(scan)
        }
        backend.route("GET", "users/{id}/pid_burst_scan_configuration") { call ->
            burstConfigurations[call.params.getValue("id").toInt()]?.let { ok(it) } ?: error(404, "not_found", "No burst configuration")
        }
    }
}
