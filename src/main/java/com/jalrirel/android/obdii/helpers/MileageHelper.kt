package com.jalrirel.android.obdii.helpers

import com.jalrirel.android.mileage.models.Gauge
import com.jalrirel.android.obdii.clientsideparsing.ParsedResponse
import com.jalrirel.android.obdii.diagnostic.DiagnosticInterface
import com.jalrirel.android.obdii.instructions.GenericOBDIIDiagnosticInstruction
import com.jalrirel.android.obdii.instructions.InstructionProvider
import com.jalrirel.android.obdii.models.Pid
import com.jalrirel.android.obdii.parsers.ParsedResponsePidParser
import com.jalrirel.android.obdii.scanfunction.ScanFunction

/**
 * Reads the distance counters the vehicle keeps in mode 01, in kilometres: distance with the check
 * engine light on (0x21), since codes were cleared (0x31) and the odometer (0xA6, in tenths).
 */
object MileageHelper {
    data class MileageResult(val gauges: List<Gauge>)

    /**
     * The data must be exactly size bytes, read big-endian into a Long, so four bytes with the top
     * bit set stay positive. Example: 00 01 86 A0 is 100 000, and divided by 10 gives 10 000 km.
     */
    private class DistanceParser(size: Int, private val divisor: Int) : ParsedResponsePidParser<Int>() {
        override val expectedDataSize = size..size
        override fun parseDataBytes(bytes: ByteArray) =
            (bytes.fold(0L) { acc, b -> acc shl 8 or (b.toLong() and 0xff) } / divisor).toInt()
    }

    /**
     * 0x21 and 0x31 are two bytes in km, and 0xA6 is four bytes in tenths of a km.
     */
    private val distances = mapOf(0x21 to DistanceParser(2, 1), 0x31 to DistanceParser(2, 1), 0xA6 to DistanceParser(4, 10))

    /**
     * A counter that no module answers is left out.
     */
    suspend fun getMileageData(provider: InstructionProvider, diagnosticInterface: DiagnosticInterface): MileageResult =
        MileageResult(distances.mapNotNull { (pid, parser) ->
            val result = ScanFunction(GenericOBDIIDiagnosticInstruction(0x01, Pid(pid.toByte())), parser).request(diagnosticInterface)
            (result as? ParsedResponse.Valid)?.results?.values?.firstOrNull()?.let { Gauge(pid, it) }
        })
}
