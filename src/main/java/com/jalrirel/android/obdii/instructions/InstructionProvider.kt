/*
 * Exposes each module's instruction lists for reading its stored trouble codes.
 */
package com.jalrirel.android.obdii.instructions

interface InstructionProvider {
    val dtcModules: List<DtcModule>

    interface DtcModule {
        val readStoredDtcsInstructions: List<DiagnosticInstruction>
    }
}
