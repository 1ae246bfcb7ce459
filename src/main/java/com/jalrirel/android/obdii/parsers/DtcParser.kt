/*
 * Turns a diagnostic response into trouble codes, giving one result per responding address.
 * OBDResponse.parse splits the response into frame sets. Each set is either marked Invalid or has
 * its payload cut into two-byte pairs, laid out according to whether the protocol is CAN and
 * whether the set spans several frames. toDtcs then decodes each pair into a five-character code
 * and drops any listed in DtcCode.INVALID.
 */
package com.jalrirel.android.obdii.parsers

import com.jalrirel.android.obdii.clientsideparsing.OBDResponse
import com.jalrirel.android.obdii.instructions.DiagnosticInstructionResponse
import com.jalrirel.android.obdii.models.Address
import com.jalrirel.android.obdii.models.DtcCode
import okio.Buffer
import okio.ByteString

/**
 * Parses diagnostic trouble codes from an OBD-II response, one result per responding address.
 */
object DtcParser : Parser<Map<Address, DtcParser.DtcResult>> {

    // Splits the bytes from startIndex on into two-byte chunks, dropping an odd trailing byte
    private fun ByteString.pairs(startIndex: Int, endIndex: Int = size) = (
            startIndex until endIndex - (endIndex - startIndex) % 2
                    step 2).map { start -> substring(start, start + 2).toByteArray() }

    private inline fun <T> Iterable<T>.exclude(blacklist: Collection<T>): List<T> =
        filter { it !in blacklist }

    override fun parse(response: DiagnosticInstructionResponse): Map<Address, DtcResult> {
        val frameSets: Map<Address, OBDResponse.FrameSet> = OBDResponse.parse(response).frameSets
        // A return@mapValues marks only the current address as Invalid, and the other addresses
        // are still parsed.
        return frameSets.mapValues { (_, frameSet) ->
            when (frameSet) {
                is OBDResponse.FrameSet.InvalidMode, is OBDResponse.FrameSet.IncompleteMultiline -> DtcResult.Invalid

                is OBDResponse.FrameSet.Valid -> {
                    val frames = frameSet.frames
                    if (!response.protocol.isCAN) {
                        // A seven-byte frame minus its leading byte gives exactly three codes,
                        // read at indexes 1, 3 and 5.
                        if (frames.any { frame -> frame.message.size != 7 })
                            return@mapValues DtcResult.Invalid

                        frames.map { it.message.pairs(startIndex = 1) }
                            .flatten()
                            .let(::toDtcs)
                    }
                    else if (frameSet.isMultiline) {
                        if (frames.any { frame -> frame.message.size != 8 })
                            return@mapValues DtcResult.Invalid

                        // The number of codes is given by the fourth byte of the first frame
                        val nDtc = frames[0].message[3]

                        // The first frame's payload starts after byte 3 and each later frame's
                        // after byte 0. So two eight-byte frames give 4 + 7 = 11 bytes, which make
                        // five codes and one dropped byte.
                        frames.mapIndexed { idx, frame ->
                            when (idx) {
                                0 -> frame.message.substring(4)
                                else -> frame.message.substring(1)
                            }
                        }.let {
                            // Joining the pieces before pairing lets a code that is split across
                            // two frames be read whole.
                            val buffer = Buffer()
                            it.forEach { byteString -> buffer.write(byteString) }
                            buffer.readByteString()
                        }.pairs(startIndex = 0)
                            .take(nDtc.toInt() and 0xff)
                            .let(::toDtcs)
                    }
                    else if (frames.any { it.message.size < 3 })
                        // Each single frame needs at least three bytes, because byte 2 holds its
                        // own code count, masked to 0..255, and codes start at byte 3.
                        DtcResult.Invalid
                    else frames.map { frame -> frame.message.pairs(startIndex = 3).take(frame.message[2].toInt() and 0xff) }
                        .flatten()
                        .let(::toDtcs)
                }
            }
        }
    }

    /**
     * Bits 7-6 of the first byte pick a PRE entry, bits 5-4 and 3-0 give two digits, and the
     * second byte's nibbles give two more; e.g. 0x01, 0x33 yields PRE[0] followed by 0133.
     */
    private fun toDtcs(rawCodes: List<ByteArray>): DtcResult.Valid =
        rawCodes.map { (firstByte, secondByte) ->
            String(
                charArrayOf(
                    DtcCode.PRE[(firstByte.toInt() shr 6) and 0b11],
                    DtcCode.HEX[(firstByte.toInt() shr 4) and 0b11],
                    DtcCode.HEX[firstByte.toInt() and 0b1111],
                    DtcCode.HEX[(secondByte.toInt() shr 4) and 0b1111],
                    DtcCode.HEX[secondByte.toInt() and 0b1111],
                )
            ).let(::DtcCode)
        }.let { dtcCodes -> dtcCodes.exclude(DtcCode.INVALID) }
            .let(DtcResult::Valid)

    /**
     * Valid carries the decoded codes and may be empty; Invalid covers frame sets that were
     * malformed, invalid-mode or incomplete multiline.
     */
    sealed class DtcResult {
        data class Valid(val codes: List<DtcCode>) : DtcResult()
        object Invalid : DtcResult()
    }
}
