package com.jalrirel.android

import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * Creates the bound instance and notifies it that the application has started.
 */
class ApplicationLifecycleScopedSingletonCreator<T: ApplicationLifecycleBound>(
    private val creator: (NoArgSimpleBindingKodein<Any?>) -> T
): (NoArgSimpleBindingKodein<Any?>) -> T {

    override fun invoke(bindingContext: NoArgSimpleBindingKodein<Any?>): T {
        val instance = creator(bindingContext)
        // The hook runs exactly once per created instance, before it is returned, so the binding
        // only ever hands out already-started instances.
        instance.onApplicationStarted()
        return instance
    }
}
