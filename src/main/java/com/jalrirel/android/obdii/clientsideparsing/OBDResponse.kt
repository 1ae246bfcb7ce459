/*
 * Turns an instruction's raw frames into frame sets keyed by address. Frames are wrapped as
 * OBDFrame, invalid ones are set aside, and the rest are grouped by their address prefix. Each
 * group is then checked for the expected reply mode and, on CAN, for a full ISO-TP sequence.
 */
package com.jalrirel.android.obdii.clientsideparsing

import com.jalrirel.android.obdii.instructions.DiagnosticInstructionResponse
import com.jalrirel.android.obdii.instructions.GenericOBDIIDiagnosticInstruction
import com.jalrirel.android.obdii.models.Address

/**
 * The frames of one response, grouped by the address that sent them. On CAN, a frame set that
 * starts with an ISO-TP first frame is multiline and must carry all its consecutive frames.
 */
class OBDResponse(
    val frameSets: Map<Address, FrameSet>,
    val invalidFrames: List<OBDFrame>
) {
    sealed class FrameSet {
        abstract val frames: List<OBDFrame>

        data class Valid(override val frames: List<OBDFrame>, val isMultiline: Boolean) : FrameSet()
        data class InvalidMode(override val frames: List<OBDFrame>) : FrameSet()
        data class IncompleteMultiline(override val frames: List<OBDFrame>) : FrameSet()
    }

    companion object {
        fun parse(response: DiagnosticInstructionResponse): OBDResponse {
            val (valid, invalid) = response.frames.map { OBDFrame(it, response.protocol) }.partition { it.isValid }
            // A positive reply's mode is the request mode plus 0x40, so mode 0x01 expects 0x41;
            // other instruction types skip the mode check.
            val expectedMode = (response.instruction as? GenericOBDIIDiagnosticInstruction)?.let { it.mode + 0x40 }
            // The first addressLength characters of the raw text are the sender's address; groupBy
            // keeps arrival order and never yields an empty group.
            val frameSets = valid.groupBy { Address(it.raw.value.substring(0, it.addressLength)) }
                .mapValues { (_, frames) -> frameSet(frames, response.protocol.isCAN, expectedMode) }
            return OBDResponse(frameSets, invalid)
        }

        private fun frameSet(frames: List<OBDFrame>, isCAN: Boolean, expectedMode: Int?): FrameSet {
            val first = frames[0].message
            if (!isCAN) {
                // Off CAN, every frame must start with the expected mode, and more than one frame
                // counts as multiline.
                return if (expectedMode != null && frames.any { it.message[0].toInt() and 0xff != expectedMode })
                    FrameSet.InvalidMode(frames)
                else FrameSet.Valid(frames, frames.size > 1)
            }
            // A high nibble of 1 marks an ISO-TP first frame.
            val isMultiline = first[0].toInt() and 0xf0 == 0x10
            // The mode follows a single frame's one PCI byte, or a first frame's two.
            val modeIndex = if (isMultiline) 2 else 1
            if (first.size <= modeIndex || (expectedMode != null && first[modeIndex].toInt() and 0xff != expectedMode))
                return FrameSet.InvalidMode(frames)
            if (!isMultiline) return FrameSet.Valid(frames, false)
            // The first frame holds 6 payload bytes and each consecutive frame 7, numbered 1, 2, ...
            val length = (first[0].toInt() and 0x0f shl 8) or (first[1].toInt() and 0xff)
            // The remaining bytes divided by 7, rounded up: 20 bytes gives (14 + 6) / 7 = 2
            // frames.
            val needed = (length - 6 + 7 - 1) / 7
            val inSequence = frames.drop(1).withIndex()
                .all { (i, frame) -> frame.message[0].toInt() and 0xff == 0x20 or ((i + 1) and 0x0f) }
            // Too few, too many or out-of-order frames make the set incomplete.
            return if (frames.size - 1 == needed && inSequence) FrameSet.Valid(frames, true)
            else FrameSet.IncompleteMultiline(frames)
        }
    }
}
