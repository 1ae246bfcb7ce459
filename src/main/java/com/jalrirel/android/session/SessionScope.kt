package com.jalrirel.android.session

import org.kodein.di.bindings.Scope
import org.kodein.di.bindings.ScopeRegistry
import org.kodein.di.bindings.StandardScopeRegistry

/**
 * Instances that live as long as one user's session; the session manager clears it when a session
 * starts or ends.
 */
object SessionScope : Scope<Any?> {
    /**
     * One registry serves every context, so all session-scoped instances share it whatever context
     * they are asked for with.
     */
    private val registry = StandardScopeRegistry()

    override fun getRegistry(context: Any?): ScopeRegistry = registry

    /**
     * Drops every instance held, so the next lookup builds a new one for the new session.
     */
    fun clear() = registry.clear()
}
