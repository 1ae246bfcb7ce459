package com.jalrirel.android.stubs

import com.jalrirel.android.stubs.Backend.Companion.error
import com.jalrirel.android.stubs.Backend.Companion.ok
import com.jalrirel.android.stubs.Backend.Companion.paged

/**
 * The backend stand-in's sensors: what the app registers, renames and removes is kept in memory;
 * a device's list is read from it. [lastSeen] holds the sightings a test or run reports.
 */
class SensorEndpoints(backend: Backend) {
    val sensors = mutableListOf<Map<String, Any?>>()
    val lastSeen = mutableListOf<Map<String, Any?>>()

    init {
        backend.route("GET", "sensors") { call ->
            val mine = sensors.filter {
                it["device_unique_id"] == call.query("device_unique_id") && it["user_id"].toString() == call.query("user_id")
            }
            paged(mine, 1, 1)
        }
        backend.route("POST", "sensors") { call ->
            @Suppress("UNCHECKED_CAST")
            val form = call.body?.get("sensor") as? Map<String, Any?> ?: return@route error(400, "bad_format", "sensor is missing")
            val code = form["code"] as? String
            when {
                code == null || !code.matches(Regex("[A-Za-z0-9]{4,12}")) -> error(400, "bad_format", "Invalid sensor code")
                form["mac_address"] !is String -> error(400, "bad_format", "mac_address is required")
                else -> {
                    val sensor = form - "discovered_at" + mapOf("id" to (sensors.maxOfOrNull { it["id"] as Int } ?: 0) + 1,
                        "user_id" to (form["user_id"] as Number).toInt())
                    sensors += sensor
                    ok(sensor)
                }
            }
        }
        backend.route("PUT", "sensors/{id}") { call ->
            val index = sensors.indexOfFirst { it["id"].toString() == call.params["id"] }
            @Suppress("UNCHECKED_CAST")
            val form = call.body?.get("sensor") as? Map<String, Any?>
            when {
                index < 0 -> error(404, "not_found", "No such sensor")
                form == null -> error(400, "bad_format", "sensor is missing")
                else -> ok((sensors[index] + ("name" to form["name"])).also { sensors[index] = it })
            }
        }
        backend.route("DELETE", "sensors/{id}") { call ->
            sensors.firstOrNull { it["id"].toString() == call.params["id"] }?.let { sensors.remove(it); ok(it) }
                ?: error(404, "not_found", "No such sensor")
        }
        backend.route("GET", "sensors/{id}/last_seen") { call ->
            ok(lastSeen.filter { it["sensor_id"].toString() == call.params["id"] })
        }
        backend.route("GET", "vehicles/{vin}/sensor_last_seen") { call ->
            ok(lastSeen.filter { it["vehicle_vin"] == call.params["vin"] })
        }
    }
}
