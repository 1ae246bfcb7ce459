package com.jalrirel.android.framework

import com.jalrirel.android.framework.viewmodel.Triggerable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Keeps the coroutines, subscriptions and triggers of one owner, so they all end together on
 * [close].
 */
class ProcessTracker {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    val disposables = CompositeDisposable()

    private val triggers = mutableListOf<Triggerable<*>>()

    fun launch(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    @Synchronized
    fun addTrigger(triggerable: Triggerable<*>) {
        triggers.add(triggerable)
    }

    @Synchronized
    fun close() {
        scope.cancel()
        disposables.dispose()
        triggers.forEach { it.close() }
        triggers.clear()
    }
}
