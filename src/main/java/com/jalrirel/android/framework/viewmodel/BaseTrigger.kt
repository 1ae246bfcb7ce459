/*
 * Fires values through a shared flow to whoever is collecting at that moment; completing the
 * closed deferred ends every collection, running or later, by cancellation.
 */
package com.jalrirel.android.framework.viewmodel

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * A value fired while nobody waits is not kept.
 */
sealed class BaseTrigger<T> : Triggerable<T> {
    /**
     * With collectors present, up to 64 values wait for slow ones; beyond that tryEmit fails and
     * drops the value.
     */
    private val values = MutableSharedFlow<T>(extraBufferCapacity = 64)
    private val closed = CompletableDeferred<Unit>()

    override fun trigger(value: T) {
        values.tryEmit(value)
    }

    override suspend fun await(): T = first()

    override suspend fun collect(collector: FlowCollector<T>) {
        if (closed.isCompleted) throw CancellationException("Trigger closed")
        coroutineScope {
            launch {
                closed.await()
                // The shared flow never completes, so this is how a collection ends unless the
                // collector throws, as first does.
                this@coroutineScope.cancel(CancellationException("Trigger closed"))
            }
            values.collect(collector)
        }
    }

    override fun close() {
        closed.complete(Unit)
    }

    class Trigger0 : BaseTrigger<Unit>()

    class Trigger1<A> : BaseTrigger<A>()

    class Trigger2<A, B> : BaseTrigger<Pair<A, B>>()
}
