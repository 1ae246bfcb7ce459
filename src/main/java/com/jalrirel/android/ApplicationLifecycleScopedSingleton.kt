package com.jalrirel.android

import org.kodein.di.Kodein
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.singleton

/**
 * A singleton told that the application has started when it is built.
 */
inline fun <reified T : ApplicationLifecycleBound> Kodein.Builder.applicationLifecycleScopedSingleton(
    noinline creator: NoArgSimpleBindingKodein<Any?>.() -> T
) = singleton(creator = ApplicationLifecycleScopedSingletonCreator(creator))
