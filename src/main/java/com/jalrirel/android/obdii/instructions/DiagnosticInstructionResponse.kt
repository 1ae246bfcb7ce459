package com.jalrirel.android.obdii.instructions

import com.jalrirel.android.obdii.models.Frame

/**
 * The frames that answered one instruction, read on the given protocol.
 */
data class DiagnosticInstructionResponse(
    val instruction: DiagnosticInstruction,
    val protocol: Protocol,
    val frames: List<Frame>
)
