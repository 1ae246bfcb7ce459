package com.jalrirel.android.obdii.helpers

import com.jalrirel.android.obdii.diagnostic.DiagnosticInterface
import com.jalrirel.android.obdii.instructions.DiagnosticInstructionResponse
import com.jalrirel.android.obdii.instructions.InstructionProvider

/**
 * Class responsible for getting stored DTCs from all modules in given [DiagnosticInterface]
 * given the instructions provided by [InstructionProvider.DtcModule].
 */
object DtcModuleHelper {

    /**
     * Reads stored DTCs from the given list of [InstructionProvider.DtcModule].
     *
     * Note that this method does not attempt to parse the responses
     */
    suspend fun getRawDtcModuleResponses(
        diagnosticInterface: DiagnosticInterface,
        dtcModules: List<InstructionProvider.DtcModule>
    ): List<List<DiagnosticInstructionResponse>> =
        dtcModules.fold(mutableListOf()) { acc, dtcModule ->
            acc.add(
                dtcModule.readStoredDtcsInstructions.map { instruction ->
                    diagnosticInterface.sendInstruction(instruction)
                }
            )
            // The accumulator keeps one inner list per module, in the same order as dtcModules,
            // and each inner list follows that module's instruction order. Instructions are sent
            // one at a time, never concurrently.
            acc
        }
}
