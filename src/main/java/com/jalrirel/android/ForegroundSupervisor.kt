package com.jalrirel.android

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Watches the app's activities and tells [backgroundSupervisor] when the app comes to the
 * foreground (its first activity starts) and when it leaves it (its last one stops).
 */
class ForegroundSupervisor(
    private val foregroundTracker: Application,
    private val backgroundSupervisor: ApplicationLifecycleBound
) : EagerApplicationLifecycleBound, Application.ActivityLifecycleCallbacks {
    private var startedActivities = 0

    override fun onApplicationStarted() = foregroundTracker.registerActivityLifecycleCallbacks(this)

    override fun onApplicationStopped() = foregroundTracker.unregisterActivityLifecycleCallbacks(this)

    override fun onActivityStarted(activity: Activity) {
        // Post-increment: only the 0 to 1 step reports a start. A second activity starting while
        // one runs reports nothing.
        if (startedActivities++ == 0) backgroundSupervisor.onApplicationStarted()
    }

    override fun onActivityStopped(activity: Activity) {
        // Pre-decrement: a stop is reported only when the count returns to 0. Moving between
        // activities starts the next before the old one stops, so the count stays above 0.
        if (--startedActivities == 0) backgroundSupervisor.onApplicationStopped()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
