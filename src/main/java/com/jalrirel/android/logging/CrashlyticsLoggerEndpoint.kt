package com.jalrirel.android.logging

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jalrirel.android.ExceptionFilter

/**
 * Hands logged messages and the exceptions that [filter] passes to Crashlytics, when [enabled].
 */
class CrashlyticsLoggerEndpoint(private val filter: ExceptionFilter, private val enabled: Boolean) {
    fun log(message: String) {
        if (enabled) FirebaseCrashlytics.getInstance().log(message)
    }

    fun report(throwable: Throwable) {
        // A disabled endpoint records nothing. Exceptions the filter rejects are never recorded.
        if (enabled && filter.shouldReport(throwable)) FirebaseCrashlytics.getInstance().recordException(throwable)
    }
}
