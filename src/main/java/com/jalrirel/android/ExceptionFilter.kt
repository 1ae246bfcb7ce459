package com.jalrirel.android

/**
 * Decides which exceptions the crash logger reports.
 */
fun interface ExceptionFilter {
    /**
     * False keeps the throwable out of crash reports.
     */
    fun shouldReport(throwable: Throwable): Boolean
}
