package com.jalrirel.android.stubs

import com.jalrirel.android.stubs.Backend.Companion.ok

/**
 * Stand-in for the backend's issue forecast endpoint (see [Backend]): it answers a vehicle's
 * forecasts from [forecasts], which a test or run fills by VIN.
 */
class IssueForecastEndpoints(backend: Backend) {
    val forecasts = mutableMapOf<String, List<Map<String, Any?>>>()

    init {
        backend.route("GET", "vehicles/{vin}/issue_forecasts") { call -> ok(forecasts[call.params["vin"]].orEmpty()) }
    }
}
