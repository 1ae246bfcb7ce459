/*
 * Turns the per-address data bytes validated by PidParser into values of T through parseDataBytes,
 * and passes unusable responses through with their raw frames and reason kept.
 */
package com.jalrirel.android.obdii.parsers

import com.jalrirel.android.obdii.clientsideparsing.ParsedResponse
import okio.ByteString

abstract class ParsedResponsePidParser<T> : PidParser<ParsedResponse<T>>() {
    override fun mapResults(
        response: ParsedResponse<ByteString>
    ): ParsedResponse<T> {
        return when (response) {
            is ParsedResponse.Valid -> ParsedResponse.Valid(response.results.mapValues { parseDataBytes(it.value.toByteArray()) })
            is ParsedResponse.UnusableResponse -> ParsedResponse.UnusableResponse(
                response.rawFrames,
                response.reason
            )
        }
    }

    /**
     * Called once per address, with the bytes that follow the Pid and instruction data.
     */
    abstract fun parseDataBytes(bytes: ByteArray): T
}
