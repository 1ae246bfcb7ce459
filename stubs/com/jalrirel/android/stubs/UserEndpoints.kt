package com.jalrirel.android.stubs

import com.jalrirel.android.stubs.Backend.Companion.error
import com.jalrirel.android.stubs.Backend.Companion.ok
import java.util.UUID

/**
 * The backend stand-in's accounts: registration, log in and out, and the current user, kept in
 * memory. A user's calls carry "Authorization: Token <authentication_token>".
 */
class UserEndpoints(backend: Backend) {
    class Account(val user: MutableMap<String, Any?>, var password: String)

    val accounts = mutableListOf<Account>()

    fun accountOf(call: Backend.Call): Account? {
        val token = call.request.getHeader("Authorization")?.removePrefix("Token ") ?: return null
        return accounts.firstOrNull { it.user["authentication_token"] == token }
    }

    init {
        backend.route("POST", "users") { call ->
            @Suppress("UNCHECKED_CAST")
            val form = call.body?.get("user") as? Map<String, Any?> ?: return@route error(400, "bad_format", "user is missing")
            val email = form["email"] as? String
            val password = form["password"] as? String ?: ""
            when {
                email == null || !email.contains('@') -> error(400, "bad_format", "Email is invalid")
                accounts.any { it.user["email"] == email } -> error(400, "bad_format", "Email has already been taken")
                password.length < 8 -> error(400, "bad_format", "Password is too short (minimum is 8 characters)")
                (form["phone_number"] as? String)?.let { it.isNotEmpty() && it.count(Char::isDigit) < 10 } == true ->
                    error(400, "bad_format", "Normalized phone number is invalid")
                else -> {
                    val user = mutableMapOf<String, Any?>(
                        "id" to accounts.size + 1, "name" to form["name"], "email" to email,
                        "authentication_token" to UUID.randomUUID().toString(),
                        "phone_number" to form["phone_number"], "universal_uuid" to UUID.randomUUID().toString())
                    accounts += Account(user, password)
                    ok(user)
                }
            }
        }
        backend.route("POST", "sessions") { call ->
            @Suppress("UNCHECKED_CAST")
            val session = call.body?.get("session") as? Map<String, Any?>
            val account = accounts.firstOrNull { it.user["email"] == session?.get("email") }
            when {
                account == null -> error(404, "not_found", "No user with this email")
                account.password != session?.get("password") -> error(401, "not_authenticated", "Wrong password")
                else -> ok(account.user)
            }
        }
        backend.route("GET", "users/me") { call ->
            accountOf(call)?.let { ok(it.user) } ?: error(401, "not_authenticated", "Invalid token")
        }
        backend.route("DELETE", "sessions") { ok(null) }
    }
}
