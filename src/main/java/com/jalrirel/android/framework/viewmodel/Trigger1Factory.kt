/*
 * Each call creates a new Trigger1 with argument type A and registers it with the owner's process
 * tracker before returning it.
 */
package com.jalrirel.android.framework.viewmodel

import com.jalrirel.android.framework.viewmodel.BaseTrigger.Trigger1

class Trigger1Factory<A>(private val owner: TriggerOwner) : () -> Trigger1<A> {
    override fun invoke(): Trigger1<A> {
        val instance = Trigger1<A>()
        owner.addTrigger(owner.processTracker, instance)
        return instance
    }
}
