package com.jalrirel.android.obdii.helpers

import com.jalrirel.android.obdii.diagnostic.DiagnosticInterface
import com.jalrirel.android.obdii.instructions.GenericOBDIIDiagnosticInstruction
import com.jalrirel.android.obdii.models.Address
import com.jalrirel.android.obdii.models.Fingerprint
import com.jalrirel.android.obdii.models.Pid
import com.jalrirel.android.obdii.parsers.SupportedPidParser
import com.jalrirel.android.obdii.scanfunction.ScanFunction
import okio.ByteString.Companion.toByteString

/**
 * Helper class that builds a unique identifier for a vehicle based on the PIDs that it supports
 * in scanning mode `01`.
 */
class FingerprintHelper(
    override val diagnosticInterface: DiagnosticInterface
) : SupportedPidHelper() {

    /**
     * Sends diagnostic requests to the vehicle in order to build the fingerprint.
     *
     * This function should be called while attached to a vehicle
     * via an implementation of [DiagnosticInterface].
     */
    suspend fun readFingerprint(): Fingerprint {
        // PIDs from all responding addresses are merged, so the fingerprint doesn't depend on
        // which module reported them.
        val fingerprint = getSupportedPids()
            .flatMap { it.value }
            .toSet()
            .let { pids ->
                val bytes = ByteArray(8)
                for (byteIndex in 0 .. 7) {
                    var byteVal = 0x00
                    for (bitIndex in 0 .. 7) {
                        // Bit 7 (MSB) of byte 0 is PID 0x01 and bit 0 of byte 7 is PID 0x40, so
                        // this covers PIDs 0x01 to 0x40 only; higher supported PIDs don't affect
                        // the fingerprint.
                        if (pids.contains(Pid((8*byteIndex + bitIndex + 1).toByte()))) {
                            // Shifting left before adding means the first PID checked ends in the
                            // highest bit. For example, if only PIDs 0x01 and 0x03 are set, byte 0
                            // is 0b10100000 = 0xA0.
                            byteVal = byteVal.shl(1) + 1
                        } else {
                            byteVal = byteVal.shl(1)
                        }
                    }
                    // The byte value never exceeds 0xFF, so toByte keeps all eight bits.
                    bytes[byteIndex] = byteVal.toByte()
                }
                bytes.toByteString()
            }
        return Fingerprint(fingerprint)
    }

    override fun supportedInstructionFor(pid: Pid): ScanFunction<Map<Address, Set<Pid>>> =
        ScanFunction(
            GenericOBDIIDiagnosticInstruction(0x01, pid),
            SupportedPidParser(pid)
        )
}
