package com.jalrirel.android

import java.util.concurrent.atomic.AtomicInteger

/**
 * Request codes for activity results, each one new in the process.
 */
object RequestCode {
    private val last = AtomicInteger()

    /**
     * The first code is 1, and atomic increments keep concurrent callers from getting the same
     * code.
     */
    fun next(): Int = last.incrementAndGet()
}
