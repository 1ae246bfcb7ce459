package com.jalrirel.android.framework.viewmodel

import kotlinx.coroutines.flow.Flow

/**
 * Something that fires values; a coroutine can wait for the next one with [await] or collect them
 * all. Once closed, waiting coroutines are cancelled.
 */
interface Triggerable<T> : Flow<T> {
    /**
     * Fires a value to the coroutines waiting at that moment.
     */
    fun trigger(value: T)

    suspend fun await(): T

    /**
     * Cancels current waiters and fails later collectors.
     */
    fun close()
}
