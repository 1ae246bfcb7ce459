package com.jalrirel.android.diagnostic

import java.io.Serializable

/**
 * What a diagnostic report shows: the issues of a pull just made or opened again, or those of a
 * vehicle's problem.
 */
sealed class DiagnosticReportConfig : Serializable {
    /**
     * Serializable so the config can travel as an intent extra; codesCleared defaults to false.
     */
    data class LivePull(val pullId: Int, val directFromScan: Boolean, val codesCleared: Boolean = false) : DiagnosticReportConfig()
    data class ForProblem(val problemId: Int) : DiagnosticReportConfig()

    /**
     * Only a LivePull carries the flag; a ForProblem always gives false.
     */
    fun isDirectFromScan(): Boolean = (this as? LivePull)?.directFromScan ?: false
}
