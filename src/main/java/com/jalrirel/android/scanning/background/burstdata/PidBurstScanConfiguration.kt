package com.jalrirel.android.scanning.background.burstdata

import com.jalrirel.android.obdii.instructions.GenericOBDIIDiagnosticInstruction
import com.jalrirel.android.obdii.models.Pid
import com.squareup.moshi.FromJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.ToJson
import okio.Buffer
import okio.ByteString.Companion.decodeHex

/**
 * How often a background scan also reads a burst of PIDs ([probabilityOfScan], 0 to 1), and the
 * sets of groups one of which is drawn for each burst.
 */
@JsonClass(generateAdapter = true)
data class PidBurstScanConfiguration(
    @Json(name = "probability_of_scan") val probabilityOfScan: Double,
    @Json(name = "groups") val groups: List<List<Group>>
) {
    /** [instructions] sent [numberOfIterations] times in turn. */
    @JsonClass(generateAdapter = true)
    data class Group(
        @Json(name = "group_id") val groupId: Int,
        @Json(name = "number_of_iterations") val numberOfIterations: Int,
        @Json(name = "instructions") val instructions: List<GenericOBDIIDiagnosticInstruction>
    )

    /** Each instruction as the hex of its request: mode, PID, then any data ("010C"). */
    object InstructionAdapter {
        /**
         * The PID and the data are written only when present. For example, mode 0x02, PID 0x02 and
         * data 00 give "020200".
         */
        @ToJson
        fun toJson(instruction: GenericOBDIIDiagnosticInstruction): String = Buffer().writeByte(instruction.mode.toInt())
            .apply { instruction.pid?.let { writeByte(it.byte.toInt()) }; instruction.data?.let { write(it) } }
            .readByteString().hex().uppercase()

        @FromJson
        fun fromJson(json: String): GenericOBDIIDiagnosticInstruction {
            // Byte 0 is the mode, byte 1 the PID and the rest the data, so "01" gives neither PID
            // nor data. decodeHex throws on an odd-length string, and an empty string has no byte
            // 0.
            val bytes = json.decodeHex()
            return GenericOBDIIDiagnosticInstruction(bytes[0], bytes.takeIf { it.size > 1 }?.let { Pid(it[1]) },
                bytes.takeIf { it.size > 2 }?.substring(2))
        }
    }
}
