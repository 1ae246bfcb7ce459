package com.jalrirel.android.stubs

import com.jalrirel.android.stubs.Backend.Companion.error
import com.jalrirel.android.stubs.Backend.Companion.ok

/**
 * The backend stand-in's user update: a signed-in user's PUT users/{id} stores the "diy_level",
 * "name" and "phone_number" it sends on that account, refusing a phone number that is too short.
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
                (form["phone_number"] as? String)?.let { it.count(Char::isDigit) < 10 } == true ->
                    error(400, "bad_format", "Normalized phone number is invalid")
                else -> {
                    for (key in listOf("diy_level", "name", "phone_number")) if (form[key] != null) account.user[key] = form[key]
                    ok(account.user)
                }
            }
        }
    }
}
