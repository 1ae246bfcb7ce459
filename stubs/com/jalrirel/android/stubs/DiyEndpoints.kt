package com.jalrirel.android.stubs

import com.jalrirel.android.stubs.Backend.Companion.error
import com.jalrirel.android.stubs.Backend.Companion.ok

/**
 * The backend stand-in's user update for the DIY level: a signed-in user's PUT users/{id} stores
 * the "diy_level" it sends on that account.
 */
class DiyEndpoints(backend: Backend, users: UserEndpoints) {
    init {
        backend.route("PUT", "users/{id}") { call ->
            val account = users.accountOf(call)
            @Suppress("UNCHECKED_CAST")
            val form = call.body?.get("user") as? Map<String, Any?>
            when {
                account == null || account.user["id"].toString() != call.params["id"] -> error(401, "not_authenticated", "Invalid token")
                form == null -> error(400, "bad_format", "user is missing")
                else -> {
                    account.user["diy_level"] = form["diy_level"]
                    ok(account.user)
                }
            }
        }
    }
}
