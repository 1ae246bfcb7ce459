package com.jalrirel.android.framework.viewmodel

import com.jalrirel.android.framework.ProcessTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.kodein.di.bindings.ScopeCloseable

/**
 * Base of every view model. Its coroutines run on the main thread, and all of them, with its
 * triggers, end when the scope holding it closes it.
 */
abstract class ViewModel : TriggerOwner, ScopeCloseable {
    /**
     * One tracker per view model; launched coroutines and triggers are closed through it.
     */
    override val processTracker = ProcessTracker()

    fun launch(block: suspend CoroutineScope.() -> Unit): Job = processTracker.launch(block)

    /**
     * Registers with the tracker passed in, which may belong to another owner.
     */
    override fun addTrigger(processTracker: ProcessTracker, triggerable: Triggerable<*>) {
        processTracker.addTrigger(triggerable)
    }

    /**
     * Ends every coroutine launched here and closes every registered trigger.
     */
    override fun close() {
        processTracker.close()
    }
}
