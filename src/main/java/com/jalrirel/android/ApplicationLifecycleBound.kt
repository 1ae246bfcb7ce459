package com.jalrirel.android

/**
 * A component that lives as long as the application and is told when it starts and stops.
 */
interface ApplicationLifecycleBound {
    /**
     * May be called again after each stop, as when the app returns to the foreground.
     */
    fun onApplicationStarted()
    fun onApplicationStopped()
}
