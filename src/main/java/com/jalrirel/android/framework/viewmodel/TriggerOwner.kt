/*
 * A trigger owner supplies a process tracker, accepts trigger registrations, and fires
 * triggerables with a value.
 */
package com.jalrirel.android.framework.viewmodel

import com.jalrirel.android.framework.ProcessTracker

interface TriggerOwner {
    val processTracker: ProcessTracker

    fun addTrigger(processTracker: ProcessTracker, triggerable: Triggerable<*>)

    fun <T> trigger(triggerable: Triggerable<T>, value: T) = triggerable.trigger(value)

    /**
     * Unit-typed triggerables can be fired without passing a value.
     */
    fun trigger(triggerable: Triggerable<Unit>) = triggerable.trigger(Unit)
}
