/*
 * Every call returns at once, and tag returns this same instance, so tagged loggers stay silent
 * too.
 */
package com.jalrirel.android.logger

/**
 * A logger that drops everything.
 */
class NoOpLogger : Logger {
    override fun d(vararg message: Any?) = Unit
    override fun i(vararg message: Any?) = Unit
    override fun w(vararg message: Any?) = Unit
    override fun w(throwable: Throwable, vararg message: Any?) = Unit
    override fun e(vararg message: Any?) = Unit
    override fun e(throwable: Throwable, vararg message: Any?) = Unit
    override fun tag(tag: String): Logger = this
}
