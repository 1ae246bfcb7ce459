package com.jalrirel.android.stubs

import com.jalrirel.android.stubs.Backend.Companion.error
import com.jalrirel.android.stubs.Backend.Companion.ok
import com.jalrirel.android.stubs.Backend.Companion.paged

/**
 * Stand-in for the backend's pull event, issue and problem endpoints (see [Backend]). A pull event
 * is built from what the app posts: each stored code becomes a detected issue, each pending code a
 * possible one, and the codes make a new problem of the vehicle (with the codes added and removed
 * since its previous problem). All of it is kept in memory, with each pull event as the app [posted] it.
 */
class PullEventEndpoints(backend: Backend) {
    val pullEvents = mutableListOf<Map<String, Any?>>()
    val posted = mutableListOf<Map<*, *>>()
    val problems = mutableListOf<Map<String, Any?>>()
    private val issuesByProblem = mutableMapOf<Int, List<Map<String, Any?>>>()
    private var nextIssueId = 1

    init {
        backend.route("POST", "pull_events") { call ->
            val sent = call.body?.get("pull_event") as? Map<*, *> ?: return@route error(400, "bad_format", "pull_event is missing")
            val vin = sent["vehicle_vin"] as? String ?: return@route error(400, "bad_format", "vehicle_vin is missing")
            posted += sent
            val time = sent["pull_time"]
            fun codes(key: String) = (sent[key] as? List<*>).orEmpty().map { (it as Map<*, *>)["code"] as String }
            val issues = codes("stored_dtcs").map { issue(it, "stored", time) } + codes("pending_dtcs").map { issue(it, "pending", time) }
            val dtcs = issues.map { mapOf("code" to it["code"], "threat_level" to if (it["dtc_type"] == "stored") 3 else 1) }
            val previous = problems.lastOrNull { it["vehicle_vin"] == vin }?.get("dtcs") as? List<*> ?: emptyList<Any>()
            val problem = mapOf("id" to problems.size + 1, "vehicle_vin" to vin, "detected_at" to time, "dtcs" to dtcs,
                "added_dtcs" to dtcs.filter { it !in previous }, "removed_dtcs" to previous.filter { it !in dtcs })
            // A pull without codes, after one without codes, changes no problem.
            if (dtcs.isNotEmpty() || previous.isNotEmpty()) {
                problems += problem
                issuesByProblem[problem["id"] as Int] = issues
            }
            val pullEvent = mapOf("id" to pullEvents.size + 1, "pull_time" to time, "vehicle_vin" to vin,
                "sensor_id" to (sent["sensor_id"] as Number).toInt(), "background" to sent["background"], "issues" to issues,
                "secondary_air_status" to sent["secondary_air_status"], "loop_status" to sent["loop_status"],
                "emission_test_results" to sent["emission_test_results"], "cleared_codes" to sent["cleared_codes"])
            pullEvents += pullEvent
            ok(pullEvent)
        }
        backend.route("GET", "pull_events/{id}") { call ->
            pullEvents.firstOrNull { it["id"].toString() == call.params["id"] }?.let { ok(it) } ?: error(404, "not_found", "No such pull event")
        }
        backend.route("GET", "issues/{id}") { call ->
            issuesByProblem.values.flatten().firstOrNull { it["id"].toString() == call.params["id"] }?.let { ok(it) }
                ?: error(404, "not_found", "No such issue")
        }
        backend.route("GET", "problems/{id}/issues") { call ->
            paged(issuesByProblem[call.params.getValue("id").toInt()].orEmpty(), 1, 1)
        }
        backend.route("GET", "problems") { call ->
            paged(problems.filter { it["vehicle_vin"] == call.query("vehicle_vin") }.reversed(), 1, 1)
        }
    }

    // The code's letter tells the module; a stored code is more severe than a pending one.
    private fun issue(code: String, dtcType: String, time: Any?) = mapOf(
        "id" to nextIssueId++, "issue_type" to "dtc", "title" to code, "subtitle" to "$dtcType code", "detail_page_title" to code,
        "severity" to if (dtcType == "stored") 3 else 1, "state" to if (dtcType == "stored") "detected" else "possible",
        "simple_description" to null, "advanced_description" to null, "primary_video" to null, "resource_links" to emptyList<Any>(),
        "causes" to emptyList<Any>(), "consequences" to emptyList<Any>(), "commonality" to null, "started_at" to time,
        "module_type" to when (code[0]) { 'P' -> "engine"; 'C' -> "abs"; 'B' -> "airbag"; else -> "unknown" },
        "dtc_type" to dtcType, "code" to code)
}
