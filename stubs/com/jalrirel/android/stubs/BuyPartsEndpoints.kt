package com.jalrirel.android.stubs

import com.jalrirel.android.stubs.Backend.Companion.error
import com.jalrirel.android.stubs.Backend.Companion.ok
import com.jalrirel.android.stubs.Backend.Companion.paged

/**
 * The backend stand-in's parts buying: a session opened for a VIN gets one search per part the run
 * put in for that VIN, each search lists the catalog's products for its query, and checking out
 * stores the posted selections and answers a checkout link.
 */
class BuyPartsEndpoints(backend: Backend) {
    /** Parts searched for each VIN when its session opens. */
    val partsForVin = mutableMapOf<String, List<String>>()
    /** Products (id to title) found for each search query. */
    val catalog = mutableMapOf<String, Map<String, String>>()
    val sessions = mutableMapOf<Int, MutableMap<String, Any?>>()
    private val searches = mutableMapOf<Int, String>()

    private fun search(query: String): Map<String, Any?> =
        (searches.size + 1).let { id -> searches[id] = query; mapOf("id" to id, "query" to query) }

    init {
        val base = "parts_buying/amazon"
        backend.route("POST", "$base/sessions") { call ->
            val body = call.body.orEmpty()
            val parts = partsForVin[body["vin"]] ?: return@route error(404, "not_found", "Vehicle not found")
            val id = sessions.size + 1
            val session = mutableMapOf("id" to id, "user_id" to body["user_id"], "device_unique_id" to body["device_unique_id"],
                "state" to "open", "checkout_url" to null, "searches" to parts.map(::search))
            sessions[id] = session
            ok(session)
        }
        backend.route("PUT", "$base/sessions/{id}") { call ->
            val session = sessions[call.params["id"]?.toInt()] ?: return@route error(404, "not_found", "No such session")
            session["state"] = call.body?.get("state")
            session["selections"] = call.body?.get("selections")
            if (session["state"] == "checked_out") session["checkout_url"] = "https://shop.example.com/checkout/${session["id"]}"
            ok(session)
        }
        backend.route("GET", "$base/sessions/{id}") { call -> sessions[call.params["id"]?.toInt()]?.let { ok(it) } ?: error(404, "not_found", "No such session") }
        backend.route("POST", "$base/searches") { call -> ok(search(call.body?.get("query") as String)) }
        backend.route("GET", "$base/searches/{id}") { call ->
            val id = call.params["id"]!!.toInt()
            searches[id]?.let { ok(mapOf("id" to id, "query" to it)) } ?: error(404, "not_found", "No such search")
        }
        backend.route("GET", "$base/searches/{id}/products") { call ->
            val query = searches[call.params["id"]!!.toInt()] ?: return@route error(404, "not_found", "No such search")
            paged(catalog[query].orEmpty().map { (id, title) -> mapOf("id" to id, "title" to title) }, call.query("page")!!.toInt(), 1)
        }
    }
}
