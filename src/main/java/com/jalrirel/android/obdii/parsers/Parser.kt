/*
 * The contract for turning one diagnostic instruction response into a result of type T.
 */
package com.jalrirel.android.obdii.parsers

import com.jalrirel.android.obdii.instructions.DiagnosticInstructionResponse

/**
 * Parse OBD II responses
 */
interface Parser<T> {
    fun parse(response: DiagnosticInstructionResponse): T
}
