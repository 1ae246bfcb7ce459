package com.jalrirel.android.stubs

import com.jalrirel.android.stubs.Backend.Companion.error
import com.jalrirel.android.stubs.Backend.Companion.ok
import com.jalrirel.android.stubs.Backend.Companion.paged

/**
 * Stand-in for the backend's freeze frame endpoints (see [Backend]). Frames the app posts are kept
 * in memory with an id and the value read from their bytes for the PIDs in [readings] (the SAE
 * J1979 formulas); a pull event's frames are served [pageSize] to a page, unless the app asks for
 * another size.
 */
class FreezeFrameEndpoints(backend: Backend) {
    val frames = mutableListOf<Map<String, Any?>>()
    var pageSize = 25

    /** PID to its name and its metric and imperial text, from the data bytes. */
    private val readings = mapOf<Int, Pair<String, (List<Int>) -> Pair<String, String>>>(
        0x05 to ("Coolant temperature" to { b -> "${b[0] - 40} °C" to "${(b[0] - 40) * 9 / 5 + 32} °F" }),
        0x0C to ("Engine speed" to { b -> "${(b[0] * 256 + b[1]) / 4} rpm".let { it to it } }),
        0x0D to ("Vehicle speed" to { b -> "${b[0]} km/h" to "${Math.round(b[0] / 1.609344)} mph" })
    )

    init {
        backend.route("POST", "freeze_frames") { call ->
            val sent = call.body?.get("freeze_frames") as? List<*> ?: return@route error(400, "bad_format", "freeze_frames is missing")
            ok(sent.map { frame ->
                frame as Map<*, *>
                val pid = (frame["pid"] as Number).toInt()
                val bytes = (frame["data"] as String).chunked(2).map { it.toInt(16) }
                val measurement = readings[pid]?.let { (name, read) ->
                    read(bytes).let { (metric, imperial) -> mapOf("name" to name, "formats" to mapOf("metric" to metric, "imperial" to imperial)) }
                }
                (frame.mapKeys { it.key as String } + mapOf("id" to frames.size + 1, "measurement" to measurement)).also { frames += it }
            })
        }
        backend.route("GET", "pull_events/{id}/freeze_frames") { call ->
            val all = frames.filter { (it["pull_event_id"] as Number).toString().substringBefore('.') == call.params["id"] }
            val size = call.query("per_page")?.toInt() ?: pageSize
            val page = call.query("page")?.toInt() ?: 1
            paged(all.drop((page - 1) * size).take(size), page, maxOf(1, (all.size + size - 1) / size))
        }
    }
}
