/*
 * Only some calls reach the endpoint. Plain warnings stay in the Android log. Errors also send
 * their text prefixed with the tag, and any throwable passed to w or e is also reported.
 */
package com.jalrirel.android.logging

import android.util.Log
import com.jalrirel.android.logger.Logger

/**
 * Writes each message to the Android log under [tag], its parts joined by spaces; warnings and errors
 * also go to [endpoint].
 */
class AndroidLogger(private val tag: String, private val endpoint: CrashlyticsLoggerEndpoint? = null) : Logger {
    override fun d(vararg message: Any?) {
        Log.d(tag, join(message))
    }

    override fun i(vararg message: Any?) {
        Log.i(tag, join(message))
    }

    override fun w(vararg message: Any?) {
        Log.w(tag, join(message))
    }

    override fun w(throwable: Throwable, vararg message: Any?) {
        Log.w(tag, join(message), throwable)
        endpoint?.report(throwable)
    }

    override fun e(vararg message: Any?) {
        Log.e(tag, join(message))
        endpoint?.log("$tag: ${join(message)}")
    }

    override fun e(throwable: Throwable, vararg message: Any?) {
        Log.e(tag, join(message), throwable)
        endpoint?.log("$tag: ${join(message)}")
        endpoint?.report(throwable)
    }

    /**
     * The new logger keeps this one's endpoint, so tagged loggers still report.
     */
    override fun tag(tag: String): Logger = AndroidLogger(tag, endpoint)

    /**
     * Null parts print as "null", and no parts give an empty string.
     */
    private fun join(message: Array<out Any?>) = message.joinToString(" ")
}
