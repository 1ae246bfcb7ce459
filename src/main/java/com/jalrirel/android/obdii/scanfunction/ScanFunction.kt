/*
 * Pairs an instruction with a parser, so that one call sends the instruction through a diagnostic
 * interface and returns the parsed value.
 */
package com.jalrirel.android.obdii.scanfunction

import com.jalrirel.android.obdii.diagnostic.DiagnosticInterface
import com.jalrirel.android.obdii.instructions.DiagnosticInstruction
import com.jalrirel.android.obdii.parsers.Parser

class ScanFunction<T>(
    val instruction: DiagnosticInstruction,
    val parser: Parser<T>,
)
{
    /**
     * Suspends while the interface sends, and exceptions from sending or parsing propagate to the
     * caller.
     */
    suspend fun request(diagnosticInterface: DiagnosticInterface): T
    {
        val rawData = diagnosticInterface.sendInstruction(instruction)
        return parser.parse(rawData)
    }
}
