package com.jalrirel.android.utils

/**
 * An exception without a stack trace, cheap enough to be kept in an object and thrown again.
 */
open class StaticException(message: String? = null) : Exception(message) {
    /**
     * Returning this skips filling in the stack, so the trace stays empty wherever the exception
     * is thrown from.
     */
    override fun fillInStackTrace(): Throwable = this
}
