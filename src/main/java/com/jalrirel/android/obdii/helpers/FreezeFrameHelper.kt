/*
 * Gathers freeze-frame data for the trouble codes each address reports. requestFreezeFrames counts
 * each address's valid codes. For every code index it asks which PIDs that frame supports at the
 * address, then reads each supported PID. Supported-PID helpers and data replies are cached in two
 * maps that this class never clears, so one request per index, or per PID and index, serves every
 * address.
 */
package com.jalrirel.android.obdii.helpers

import com.jalrirel.android.obdii.diagnostic.DiagnosticInterface
import com.jalrirel.android.obdii.instructions.GenericOBDIIDiagnosticInstruction
import com.jalrirel.android.obdii.models.Address
import com.jalrirel.android.obdii.models.Pid
import com.jalrirel.android.obdii.parsers.DtcParser
import com.jalrirel.android.obdii.parsers.GenericDataParser
import com.jalrirel.android.obdii.parsers.SupportedPidParser
import com.jalrirel.android.obdii.scanfunction.ScanFunction
import okio.ByteString

class FreezeFrameHelper(private val diagnosticInterface: DiagnosticInterface) {

    data class FreezeFrameResponse(
        val dtcIndex: Int,
        val address: Address,
        val pid: Pid,
        val data: ByteString
    )

    /**
     * Builds supported-PID queries as service 0x2 requests with the DTC index as the extra byte,
     * so each frame index has its own supported set.
     */
    class FreezeFrameSupportedPidHelper(override val diagnosticInterface: DiagnosticInterface, val dtcIndex: Int) : SupportedPidHelper() {
        override fun supportedInstructionFor(pid: Pid): ScanFunction<Map<Address, Set<Pid>>> {
            return ScanFunction(
                GenericOBDIIDiagnosticInstruction(
                    0x2,
                    pid,
                    ByteString.of(dtcIndex.toByte())
                ),
                SupportedPidParser(pid),
            )
        }
    }

    /**
     * Holds one helper per DTC index, created on first use and reused for every later address.
     */
    private val supportedPidHelpersByDtcIndex: MutableMap<Int, FreezeFrameSupportedPidHelper> = mutableMapOf()
    /**
     * Keyed by PID and DTC index, each entry holds the replies from all addresses, since one
     * request is answered by every address at once.
     */
    private val pidResponses: MutableMap<Pair<Pid, Int>, Map<Address, ByteString>> = mutableMapOf()

    private suspend fun getSupportedPids(dtcIndex: Int, address: Address): Set<Pid> {
        val freezeFrameSupportedPidHelper = supportedPidHelpersByDtcIndex.getOrPut(dtcIndex) {
            FreezeFrameSupportedPidHelper(diagnosticInterface, dtcIndex)
        }
        val supportedPidsByAddress = freezeFrameSupportedPidHelper.getSupportedPids()
        return supportedPidsByAddress[address] ?: emptySet()
    }

    private suspend fun readData(address: Address, dtcIndex: Int, supportedPid: Pid): ByteString? {
        val key = Pair(supportedPid, dtcIndex)
        // A cached entry is reused even if it lacks this address, which then yields null without a
        // new request.
        pidResponses[key]?.let { return it[address] }
        val scanFunction = ScanFunction(
            GenericOBDIIDiagnosticInstruction(
                0x2,
                supportedPid,
                ByteString.of(dtcIndex.toByte())
            ),
            GenericDataParser
        )
        val responses = scanFunction.request(diagnosticInterface)
        pidResponses[key] = responses
        return responses[address]
    }

    suspend fun requestFreezeFrames(codes: Map<Address, DtcParser.DtcResult>): List<FreezeFrameResponse> {
        val result = mutableListOf<FreezeFrameResponse>()
        // Non-Valid results count as zero and are skipped, while an address with three codes is
        // scanned at indices 0, 1 and 2.
        val dtcCountByAddress = codes.mapValues { (_, dtcResult) ->
            val validResult = dtcResult as? DtcParser.DtcResult.Valid
            validResult?.codes?.size ?: 0
        }
        dtcCountByAddress.forEach { (address, dtcCount) ->
            if (dtcCount <= 0) return@forEach
            (0 until dtcCount).forEach { dtcIndex ->
                val supportedPids = getSupportedPids(dtcIndex, address)
                supportedPids.forEach supportedPids@{ supportedPid ->
                    val data = readData(address, dtcIndex, supportedPid) ?: return@supportedPids
                    result.add(
                        FreezeFrameResponse(
                            dtcIndex,
                            address,
                            supportedPid,
                            data
                        )
                    )
                }
            }
        }
        return result
    }
}
