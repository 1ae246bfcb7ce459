package com.jalrirel.android.stubs

import com.jalrirel.android.stubs.Backend.Companion.error
import com.jalrirel.android.stubs.Backend.Companion.ok
import com.jalrirel.android.stubs.Backend.Companion.paged

/**
 * Stand-in for the backend's logbook endpoints (see [Backend]): the logs the app creates, updates
 * and removes are kept in memory, and a vehicle's logbook lists one item per log, in the order
 * the logs were made, [pageSize] to a page unless the app asks for another size.
 */
class LogbookEndpoints(backend: Backend) {
    val logs = mutableListOf<Map<String, Any?>>()
    var pageSize = 25
    private var lastId = 0

    init {
        backend.route("POST", "logs") { call ->
            val log = form(call) ?: return@route error(400, "bad_format", "log with vehicle_vin and occurred_at is required")
            (log + ("id" to ++lastId)).also { logs += it }.let { ok(it) }
        }
        backend.route("PUT", "logs/{id}") { call ->
            val index = logs.indexOfFirst { it["id"].toString() == call.params["id"] }
            val log = form(call) ?: return@route error(400, "bad_format", "log with vehicle_vin and occurred_at is required")
            if (index < 0) error(404, "not_found", "No log ${call.params["id"]}")
            else ok((log + ("id" to logs[index]["id"])).also { logs[index] = it })
        }
        backend.route("DELETE", "logs/{id}") { call ->
            val log = logs.firstOrNull { it["id"].toString() == call.params["id"] } ?: return@route error(404, "not_found", "No log ${call.params["id"]}")
            logs.remove(log)
            ok(log)
        }
        backend.route("GET", "vehicles/{vin}/logbook_items") { call ->
            val items = logs.filter { it["vehicle_vin"] == call.params["vin"] }.map {
                mapOf("id" to "LogLogbookItem:${it["id"]}", "vehicle_vin" to it["vehicle_vin"], "type" to "log",
                    "created_at" to it["occurred_at"], "log" to it, "pinned_service" to null)
            }
            val size = call.query("per_page")?.toInt() ?: pageSize
            val page = call.query("page")?.toInt() ?: 1
            paged(items.drop((page - 1) * size).take(size), page, maxOf(1, (items.size + size - 1) / size))
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun form(call: Backend.Call) = (call.body?.get("log") as? Map<String, Any?>)
        ?.takeIf { it["vehicle_vin"] is String && it["occurred_at"] is String }?.minus("id")
}
