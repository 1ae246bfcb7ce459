package com.jalrirel.android.framework.viewmodel

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * The triggers a coroutine waits on together, each with what to do when it fires first.
 */
class AwaitNextScope {
    private class Handler<T>(val triggerable: Triggerable<T>, val action: suspend (T) -> Unit)

    private val handlers = mutableListOf<Handler<*>>()

    fun <T> on(triggerable: Triggerable<T>, action: suspend (T) -> Unit) {
        handlers += Handler(triggerable, action)
    }

    /**
     * Waits for the first of the triggers to fire, stops waiting on the others, then runs its action.
     */
    suspend fun awaitNext() = coroutineScope {
        val next = CompletableDeferred<suspend () -> Unit>()
        // Undispatched, so every trigger is listened to before this returns to its caller.
        val waits = handlers.map { handler -> launch(start = CoroutineStart.UNDISPATCHED) { next.complete(handler.fire()) } }
        val action = next.await()
        waits.forEach { it.cancel() }
        action()
    }

    private suspend fun <T> Handler<T>.fire(): suspend () -> Unit = triggerable.await().let { value -> { action(value) } }
}

/**
 * Runs the action of whichever trigger [config] lists fires next.
 */
suspend fun awaitNext(config: (AwaitNextScope) -> Unit) = AwaitNextScope().also(config).awaitNext()
