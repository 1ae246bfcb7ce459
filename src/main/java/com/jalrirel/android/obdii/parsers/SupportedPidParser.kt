/*
 * Decodes a supported-PIDs bitmap of four data bytes per address, read most significant bit first,
 * into the set of Pids after pidGroupSupportedPid that are flagged; an unusable response gives an
 * empty map.
 */
package com.jalrirel.android.obdii.parsers

import com.jalrirel.android.obdii.clientsideparsing.ParsedResponse
import com.jalrirel.android.obdii.models.Address
import com.jalrirel.android.obdii.models.Pid
import okio.ByteString

/**
 * An internal parser for determining which [Pid]s are supported, per address.
 */
internal class SupportedPidParser(private val pidGroupSupportedPid: Pid) :
    PidParser<Map<Address, Set<Pid>>>() {
    override val expectedDataSize = 4..4

    override fun mapResults(
        response: ParsedResponse<ByteString>
    ): Map<Address, Set<Pid>> {
        return when (response) {
            is ParsedResponse.Valid -> response.results.mapValues { entry ->
                val bytes = entry.value.toByteArray()
                val pids = mutableSetOf<Pid>()
                for (i in bytes.indices) {
                    for (j in 0..7) {
                        // Bit j of byte i maps to group + i*8 + j + 1. For group 0x00, the top bit
                        // of byte 0 is Pid 0x01 and the lowest bit of byte 3 is Pid 0x20.
                        if (bytes[i].toInt() shr (7 - j) and 0x01 == 1) {
                            pids.add(Pid((i * 8 + pidGroupSupportedPid.byte + j + 1).toByte()))
                        }
                    }
                }
                pids
            }
            is ParsedResponse.UnusableResponse -> emptyMap()
        }
    }
}
