package com.jalrirel.android.framework.viewmodel

import kotlin.reflect.KProperty

/**
 * Delegate for a trigger registered with its owner on first use; the owner is the object holding
 * the property unless one is given.
 */
class Trigger<T>(private val owner: TriggerOwner? = null) {
    /**
     * Created on first read and kept for later reads.
     */
    private var triggerable: Triggerable<T>? = null

    /**
     * Synchronized so two first reads make and register only one trigger.
     */
    @Synchronized
    operator fun getValue(thisRef: TriggerOwner, property: KProperty<*>): Triggerable<T> {
        return triggerable ?: BaseTrigger.Trigger1<T>().also {
            val triggerOwner = owner ?: thisRef
            // Registered with the owner's own tracker, so it closes with that owner.
            triggerOwner.addTrigger(triggerOwner.processTracker, it)
            triggerable = it
        }
    }
}
