package com.jalrirel.android

/**
 * Getting one builds, and so starts, every eager dependency.
 */
interface EagerDependencyLauncher {
    /**
     * The set is injected whole, so building Default builds every eager dependency in it.
     */
    class Default(val dependencies: Set<EagerApplicationLifecycleBound>) : EagerDependencyLauncher
}
