package com.jalrirel.android.stubs

import com.jalrirel.android.stubs.Backend.Companion.error
import com.jalrirel.android.stubs.Backend.Companion.ok
import java.util.UUID

/**
 * The backend stand-in's password reset: a request for an account's email issues a token, kept as
 * the mail that would go to that address ([mailedTokens]); the token then sets a new password once.
 * A token a test puts in [expired] is refused as the backend refuses a stale one.
 */
class PasswordEndpoints(backend: Backend, users: UserEndpoints) {
    val mailedTokens = mutableMapOf<String, String>()
    val expired = mutableSetOf<String>()
    private val issued = mutableMapOf<String, UserEndpoints.Account>()

    init {
        backend.route("POST", "passwords") { call ->
            @Suppress("UNCHECKED_CAST")
            val email = (call.body?.get("user") as? Map<String, Any?>)?.get("email")
            val account = users.accounts.firstOrNull { it.user["email"] == email }
                ?: return@route error(404, "not_found", "No user with this email")
            val token = UUID.randomUUID().toString()
            issued[token] = account
            mailedTokens[email as String] = token
            ok(null)
        }
        backend.route("PUT", "passwords") { call ->
            @Suppress("UNCHECKED_CAST")
            val form = call.body?.get("user") as? Map<String, Any?>
            val token = form?.get("reset_password_token") as? String
            val password = form?.get("password") as? String ?: ""
            val account = issued[token]
            when {
                account == null || token in expired -> error(401, "not_authenticated", "Reset password token is invalid")
                password.length < 8 -> error(400, "bad_format", "Password is too short (minimum is 8 characters)")
                else -> {
                    issued.remove(token)
                    account.password = password
                    ok(account.user)
                }
            }
        }
    }
}
