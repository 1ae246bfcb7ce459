package com.jalrirel.android.obdii.instructions

import com.jalrirel.android.obdii.models.Pid
import okio.ByteString

/**
 * A request in an OBD-II mode, with an optional PID and optional data bytes after it.
 */
data class GenericOBDIIDiagnosticInstruction(
    val mode: Byte,
    val pid: Pid?,
    val data: ByteString? = null
) : DiagnosticInstruction
