package com.jalrirel.android.scanning.background.burstdata

import com.jalrirel.android.obdii.instructions.GenericOBDIIDiagnosticInstruction

/**
 * How often a background scan also reads a burst of PIDs ([probabilityOfScan], 0 to 1), and the
 * sets of groups one of which is drawn for each burst.
 */
data class PidBurstScanConfiguration(
    val probabilityOfScan: Double,
    val groups: List<List<Group>>
) {
    /** [instructions] sent [numberOfIterations] times in turn. */
    data class Group(
        val groupId: Int,
        val numberOfIterations: Int,
        val instructions: List<GenericOBDIIDiagnosticInstruction>
    )
}
