package com.jalrirel.android.logger

/**
 * Logs messages built from any number of parts, each at its level; [tag] gives a logger whose
 * lines carry that tag.
 */
interface Logger {
    /**
     * Each call takes the message as separate parts. The implementation decides how to join them.
     */
    fun d(vararg message: Any?)
    fun i(vararg message: Any?)
    fun w(vararg message: Any?)
    fun w(throwable: Throwable, vararg message: Any?)
    fun e(vararg message: Any?)
    fun e(throwable: Throwable, vararg message: Any?)
    fun tag(tag: String): Logger
}
