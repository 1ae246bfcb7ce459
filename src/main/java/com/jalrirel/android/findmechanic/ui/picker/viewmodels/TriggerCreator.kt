package com.jalrirel.android.findmechanic.ui.picker.viewmodels

import com.jalrirel.android.framework.viewmodel.BaseTrigger
import com.jalrirel.android.framework.viewmodel.TriggerOwner

// Creates a two-argument trigger and registers it with the owner's process tracker.
class TriggerCreator<A, B>(private val owner: TriggerOwner): () -> BaseTrigger.Trigger2<A, B> {

    /**
     * Each call builds a fresh trigger and registers it before returning, so callers never hold a
     * trigger the process tracker does not know about.
     */
    override fun invoke(): BaseTrigger.Trigger2<A, B> = BaseTrigger.Trigger2<A, B>()
        .also { trigger -> owner.addTrigger(owner.processTracker, trigger) }
}
