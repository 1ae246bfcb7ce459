package com.jalrirel.android.obdii.parsers

import com.jalrirel.android.obdii.clientsideparsing.ParsedResponse
import com.jalrirel.android.obdii.models.Address
import okio.ByteString

/**
 * The data bytes that each address returned for a PID, whatever their length; addresses
 * without a usable reply are left out.
 */
object GenericDataParser : PidParser<Map<Address, ByteString>>() {
    /**
     * The data lengths this parser takes: one to seven bytes.
     */
    override val expectedDataSize = 1..7

    /**
     * An unusable reply yields an empty map, never an error.
     */
    override fun mapResults(response: ParsedResponse<ByteString>): Map<Address, ByteString> =
        when (response) {
            is ParsedResponse.Valid -> response.results
            is ParsedResponse.UnusableResponse -> emptyMap()
        }
}
