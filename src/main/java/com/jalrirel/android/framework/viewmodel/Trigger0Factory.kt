/*
 * Each call creates a new Trigger0 and registers it with the owner, under the owner's own process
 * tracker, before returning it.
 */
package com.jalrirel.android.framework.viewmodel

import com.jalrirel.android.framework.viewmodel.BaseTrigger.Trigger0

class Trigger0Factory(private val owner: TriggerOwner) : () -> Trigger0 {
    override fun invoke(): Trigger0 {
        val instance = Trigger0()
        owner.addTrigger(owner.processTracker, instance)
        return instance
    }
}
