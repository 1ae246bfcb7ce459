package com.jalrirel.android.stubs

import com.jalrirel.android.stubs.Backend.Companion.error
import com.jalrirel.android.stubs.Backend.Companion.ok
import com.jalrirel.android.stubs.Backend.Companion.paged

/**
 * The backend stand-in's subscriptions: a user gets one from an activation code that a test or run
 * issued with [issueActivationCode] (each code once), or from a Google Play purchase the app hands
 * in. It holds no subscription that wasn't made so.
 */
class SubscriptionEndpoints(backend: Backend) {
    private class Code(val product: String, var takenBy: Int? = null)

    private val codes = mutableMapOf<String, Code>()
    private val subscriptions = mutableListOf<Map<String, Any?>>()

    fun issueActivationCode(code: String, product: String) {
        codes[code] = Code(product)
    }

    init {
        backend.route("POST", "subscriptions") { call ->
            val userId = (call.body?.get("user_id") as? Number)?.toInt() ?: return@route error(400, "bad_format", "user_id is missing")
            val product = when (call.body["type"]) {
                "external" -> {
                    val code = codes[call.body["activation_code"]] ?: return@route error(404, "not_found", "No such activation code")
                    if (code.takenBy != null) return@route error(422, "already_taken", "This activation code was used")
                    code.takenBy = userId
                    code.product
                }
                "google_play" -> call.body["product_id"] as? String ?: return@route error(400, "bad_format", "product_id is missing")
                else -> return@route error(400, "bad_format", "Unknown subscription type")
            }
            ok(mapOf("user_id" to userId, "product" to product).also { subscriptions += it })
        }
        backend.route("GET", "subscriptions") { call ->
            paged(subscriptions.filter { s ->
                call.query("user_id")?.let { it.toInt() == s["user_id"] } ?: true &&
                    call.query("product")?.let { it == s["product"] } ?: true
            }, 1, 1)
        }
    }
}
