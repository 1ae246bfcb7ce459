package com.jalrirel.android.stubs

import com.jalrirel.android.stubs.Backend.Companion.error
import com.jalrirel.android.stubs.Backend.Companion.ok
import com.jalrirel.android.stubs.Backend.Companion.paged

/**
 * The backend stand-in's mileages: what the app posts is kept in memory, and a vehicle's list
 * answers from it, newest first.
 */
class MileageEndpoints(backend: Backend) {
    val mileages = mutableListOf<Map<String, Any?>>()

    init {
        backend.route("GET", "vehicles/{vin}/mileages") { call ->
            paged(mileages.filter { it["vehicle_vin"] == call.params["vin"] }.sortedByDescending { it["timestamp"] as String }, 1, 1)
        }
        backend.route("POST", "mileages") { call ->
            @Suppress("UNCHECKED_CAST")
            val form = call.body?.get("mileage") as? Map<String, Any?> ?: return@route error(400, "bad_format", "mileage is missing")
            val value = (form["value"] as? Number)?.toInt()
            when {
                value == null || form["vehicle_vin"] !is String -> error(400, "bad_format", "Value and vehicle_vin are required")
                value >= 1_000_000 -> error(400, "bad_format", "Value must be less than 1000000")
                else -> {
                    val mileage = form - "user_id" + mapOf("id" to mileages.size + 1, "value" to value, "predicted_current_mileage" to value)
                    mileages += mileage
                    ok(mileage)
                }
            }
        }
    }
}
