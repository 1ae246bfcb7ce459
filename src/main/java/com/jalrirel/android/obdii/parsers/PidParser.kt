/*
 * Checks a response to a single PID instruction and pulls out the data bytes for each address.
 * parse first splits the response into frame sets with OBDResponse.parse and keeps only the valid
 * ones. It then checks each address's set for being single-line and single-frame, long enough,
 * carrying the expected Pid, and holding a data length within expectedDataSize. Addresses that
 * pass contribute their data bytes, and failures are merged into one unusable response only when
 * no address passes. The combined ParsedResponse<ByteString> then goes to the subclass's
 * mapResults, which decides the final result type.
 */
package com.jalrirel.android.obdii.parsers

import com.jalrirel.android.obdii.clientsideparsing.OBDResponse
import com.jalrirel.android.obdii.clientsideparsing.OBDResponse.FrameSet
import com.jalrirel.android.obdii.clientsideparsing.ParsedResponse
import com.jalrirel.android.obdii.instructions.DiagnosticInstructionResponse
import com.jalrirel.android.obdii.instructions.GenericOBDIIDiagnosticInstruction
import com.jalrirel.android.obdii.models.Frame
import okio.ByteString

/**
 * Abstract Parser class useful for parsing single-frame responses to PID instructions
 */
abstract class PidParser<T> : Parser<T> {
    /**
     * Requires the response's instruction to be a GenericOBDIIDiagnosticInstruction, because any
     * other type makes the cast below throw.
     */
    final override fun parse(response: DiagnosticInstructionResponse): T {
        val instruction = response.instruction as GenericOBDIIDiagnosticInstruction
        val parsedResponse = OBDResponse.parse(response)
        // All valid frame sets (ignore other frame sets)
        val validFrameSets = parsedResponse.frameSets.filter { it.value is FrameSet.Valid }.mapValues {
            it.value as FrameSet.Valid
        }
        // When no frame set is valid, the unusable response gathers raw frames from invalid-mode
        // and incomplete-multiline sets plus the response's invalid frames, so no received frame
        // is left out.
        val pidResponses: ParsedResponse<ByteString> = if (validFrameSets.isEmpty()) {
            ParsedResponse.UnusableResponse<ByteString>(
                rawFrames = (parsedResponse.frameSets.values.flatMap {
                    when (it) {
                        is FrameSet.Valid -> emptyList()
                        is FrameSet.InvalidMode -> it.frames
                        is FrameSet.IncompleteMultiline -> it.frames
                    }
                } + parsedResponse.invalidFrames).map { frame ->
                    frame.raw
                },
                reason = "No valid frames"
            )
        } else {
            // Each address maps to its own ParsedResponse, and return@map leaves the lambda early
            // with that address's result, so the checks run in order and the first failure decides
            // the reason.
            validFrameSets.map { (address, frameSet) ->
                // Short circuit for unsupported modes
                run {
                    when {
                        frameSet.isMultiline -> {
                            return@map ParsedResponse.UnusableResponse<ByteString>(
                                rawFrames = frameSet.frames.map { frame ->
                                    frame.raw
                                },
                                reason = "Multiline responses not supported by Pid Parser"
                            )
                        }
                        // A non-multiline set with zero or several frames is rejected as well.
                        frameSet.frames.size != 1 -> {
                            return@map ParsedResponse.UnusableResponse<ByteString>(
                                rawFrames = frameSet.frames.map { frame ->
                                    frame.raw
                                },
                                reason = "Pid Parser only supports exactly one frame per address"
                            )
                        }
                    }
                    // The checks above guarantee exactly one frame here.
                    val frameData = frameSet.frames[0]

                    // Skip the leading byte, the CAN byte (if any), the Pid (optional) and the instruction data (optional)
                    val dataOffset =
                        1 + (if (response.protocol.isCAN) 1 else 0) + (if (instruction.pid != null) 1 else 0) + (instruction.data?.size
                            ?: 0)
                    // The Pid byte follows the leading byte and the CAN byte (if any)
                    val pidIndex = (if (response.protocol.isCAN) 1 else 0) + 1
                    // A message shorter than dataOffset yields empty data and is rejected by the
                    // first check below. For example, on CAN with a Pid and no instruction data
                    // the offset is 3, so a 7-byte message leaves 4 data bytes.
                    val data = if (frameData.message.size < dataOffset) ByteString.EMPTY else frameData.message.substring(dataOffset)

                    // This is computed up front but only decides the outcome once the length and
                    // Pid checks pass; with 4..4, data of 3 or 5 bytes fails.
                    val isValidDataLength = data.size in expectedDataSize

                    when {
                        frameData.message.size < dataOffset -> {
                            return@map ParsedResponse.UnusableResponse<ByteString>(
                                rawFrames = frameSet.frames.map { frame ->
                                    frame.raw
                                },
                                reason = "Message too short"
                            )
                        }
                        // pidIndex is 2 on CAN and 1 otherwise. With a Pid present, dataOffset
                        // equals pidIndex + 1 + data size, so passing the length check keeps
                        // pidIndex within the message.
                        instruction.pid != null && instruction.pid.byte != frameData.message[pidIndex] -> {
                            return@map ParsedResponse.UnusableResponse<ByteString>(
                                rawFrames = frameSet.frames.map { frame ->
                                    frame.raw
                                },
                                reason = "Expected Pid ${
                                    ByteString.of(
                                        instruction.pid.byte
                                    ).hex()
                                } but was ${
                                    ByteString.of(
                                        frameData.message[pidIndex]
                                    ).hex()
                                }"
                            )
                        }
                        !isValidDataLength -> {
                            return@map ParsedResponse.UnusableResponse<ByteString>(
                                rawFrames = frameSet.frames.map { frame ->
                                    frame.raw
                                },
                                reason = "Expected data size $expectedDataSize but was ${data.size}"
                            )
                        }
                        else -> {
                            // A passing address yields a map holding just that address and its
                            // data bytes.
                            val validResults = mapOf(address to data)
                            return@map ParsedResponse.Valid(results = validResults)
                        }
                    }
                }
            }.partition {
                // partition puts unusable results first and valid ones second, and
                // filterIsInstance then narrows each list to its concrete type.
                it is ParsedResponse.UnusableResponse
            }.let {
                val unusable = it.first.filterIsInstance<ParsedResponse.UnusableResponse<ByteString>>()
                val valid = it.second.filterIsInstance<ParsedResponse.Valid<ByteString>>()

                // One valid address is enough to make the whole response valid, and unusable
                // addresses are then dropped. Otherwise frames are concatenated and reasons
                // joined, e.g. "Message too short, Expected data size 4..4 but was 2".
                if (valid.isEmpty()) {
                    ParsedResponse.UnusableResponse<ByteString>(
                        rawFrames = unusable.flatMap { unusableResponse -> unusableResponse.rawFrames },
                        reason = unusable.map { unusableResponse -> unusableResponse.reason }
                            .joinToString(", ")
                    )
                } else {
                    // The per-address maps are merged with +, and each key comes from a distinct
                    // entry of validFrameSets.
                    ParsedResponse.Valid(
                        results = valid.map { validResponse -> validResponse.results }
                            .fold(emptyMap()) { acc, map -> acc + map }
                    )
                }
            }
        }

        return mapResults(pidResponses)
    }

    /**
     * This is the inclusive range of accepted data byte counts after the offset, e.g. 4..4 for
     * exactly four bytes.
     */
    abstract val expectedDataSize: IntRange

    /**
     * A subclass hook that turns the per-address data bytes, or the unusable response, into the
     * final result.
     */
    abstract fun mapResults(response: ParsedResponse<ByteString>): T
}
