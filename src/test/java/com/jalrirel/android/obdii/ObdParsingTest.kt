/*
 * Drives AuthenticatedElmDiagnosticInterface against a simulated ObdDevice car through a
 * LoggingDataChannel. It then checks what the helpers and parsers make of the replies: protocol
 * choice, battery voltage, codes keyed by ECU address, supported PIDs, fingerprints, freeze frames
 * and a hand-written PID parser. Each test builds a car, connects, then sends requests in turn on
 * that one interface. The logger keeps info lines, so the raw exchange can be checked.
 */
package com.jalrirel.android.obdii

import com.jalrirel.android.logger.Logger
import com.jalrirel.android.obdii.clientsideparsing.ParsedResponse
import com.jalrirel.android.obdii.data.LoggingDataChannel
import com.jalrirel.android.obdii.diagnostic.AuthenticatedElmDiagnosticInterface
import com.jalrirel.android.obdii.helpers.DtcModuleHelper
import com.jalrirel.android.obdii.helpers.FingerprintHelper
import com.jalrirel.android.obdii.helpers.FreezeFrameHelper
import com.jalrirel.android.obdii.helpers.FreezeFrameHelper.FreezeFrameResponse
import com.jalrirel.android.obdii.instructions.GenericOBDIIDiagnosticInstruction
import com.jalrirel.android.obdii.instructions.InstructionProvider
import com.jalrirel.android.obdii.instructions.Protocol
import com.jalrirel.android.obdii.models.Address
import com.jalrirel.android.obdii.models.DtcCode
import com.jalrirel.android.obdii.models.Pid
import com.jalrirel.android.obdii.parsers.DtcParser
import com.jalrirel.android.obdii.parsers.DtcParser.DtcResult
import com.jalrirel.android.obdii.parsers.ParsedResponsePidParser
import com.jalrirel.android.obdii.scanfunction.ScanFunction
import kotlinx.coroutines.runBlocking
import okio.ByteString.Companion.decodeHex
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.ObdDevice

class ObdParsingTest {
    private val logged = mutableListOf<String>()
    /**
     * Records only info-level messages, each as its arguments joined by spaces; every other level
     * is dropped.
     */
    private val logger = object : Logger {
        override fun d(vararg message: Any?) {}
        override fun i(vararg message: Any?) { logged += message.joinToString(" ") }
        override fun w(vararg message: Any?) {}
        override fun w(throwable: Throwable, vararg message: Any?) {}
        override fun e(vararg message: Any?) {}
        override fun e(throwable: Throwable, vararg message: Any?) {}
        override fun tag(tag: String) = this
    }
    private val gauges = mapOf(0x01 to "00070000", 0x05 to "7B", 0x0C to "1AF8", 0x0D to "3C", 0x1C to "01", 0x31 to "0400", 0x40 to "4000", 0x62 to "8C", 0xA6 to "00012D3A")
        .mapValues { it.value.decodeHex().toByteArray() }
    /**
     * Pairs the 0x03 instruction, with no PID, with DtcParser; its bare instruction is reused for
     * the DTC module and the multi-frame check.
     */
    private val readCodes = ScanFunction(GenericOBDIIDiagnosticInstruction(0x03, null), DtcParser)
    private fun codes(vararg codes: String) = DtcResult.Valid(codes.map(::DtcCode))

    /**
     * Wraps the simulated car's channel in the logging channel, then resets the interface before
     * connecting.
     */
    private fun connect(car: ObdDevice.Car) = runBlocking {
        AuthenticatedElmDiagnosticInterface(1, "A1B2", LoggingDataChannel(logger, ObdDevice(car).dataChannel()), true)
            .apply { reset(); connect() }
    }

    @Test
    fun `reads codes, supported PIDs, fingerprint, freeze frames and gauges from a CAN car`() = runBlocking {
        val di = connect(ObdDevice.Car("1FTFW1ET5DFC10312", 6, gauges, listOf("P0133", "C0420"),
            listOf(ObdDevice.FreezeFrame("P0133", mapOf(0x05 to byteArrayOf(0x7B), 0x0C to byteArrayOf(0x1A, 0x10)))), 12.4))
        // The same 7E8 header starts the logged reply checked at the end of this test.
        val ecu = Address("07e8".decodeHex())
        assertEquals(Protocol.CAN_11_500, di.defaultProtocol)
        assertEquals(12.4, di.readBatteryVoltage(), 0.0)
        val dtcs = readCodes.request(di)
        assertEquals(mapOf(ecu to codes("P0133", "C0420")), dtcs)
        val module = object : InstructionProvider.DtcModule { override val readStoredDtcsInstructions = listOf(readCodes.instruction) }
        // A module reading with the same instruction must give exactly one module with one raw
        // response, and parsing that must equal the direct result.
        assertEquals(dtcs, DtcModuleHelper.getRawDtcModuleResponses(di, listOf(module)).single().single().let(DtcParser::parse))

        val fingerprints = FingerprintHelper(di)
        // Besides every PID in the gauge table, the expected set holds 0x20, 0x60, 0x80 and 0xA0,
        // which the table lacks.
        assertEquals(listOf(0x01, 0x05, 0x0C, 0x0D, 0x1C, 0x20, 0x31, 0x40, 0x60, 0x62, 0x80, 0xA0, 0xA6).map { Pid(it.toByte()) }.toSet(),
            fingerprints.getSupportedPids()[ecu])
        assertEquals("8818001100008001".decodeHex(), fingerprints.readFingerprint().value)

        // All responses come from frame 0: the frame's code P0133 returns under Pid 0x02 as bytes
        // 01 33, followed by the two PIDs stored with it.
        assertEquals(listOf(FreezeFrameResponse(0, ecu, Pid(0x02), "0133".decodeHex()), FreezeFrameResponse(0, ecu, Pid(0x05), "7b".decodeHex()),
            FreezeFrameResponse(0, ecu, Pid(0x0C), "1a10".decodeHex())), FreezeFrameHelper(di).requestFreezeFrames(dtcs))

        val rpm = object : ParsedResponsePidParser<Double>() {
            override val expectedDataSize = 2..2
            // Joins the two bytes big-endian and divides by 4: the table's 1A F8 gives (26 × 256 +
            // 248) / 4 = 6904 / 4 = 1726.0.
            override fun parseDataBytes(bytes: ByteArray) = ((bytes[0].toInt() and 0xff) * 256 + (bytes[1].toInt() and 0xff)) / 4.0
        }
        assertEquals(ParsedResponse.Valid(mapOf(ecu to 1726.0)), ScanFunction(GenericOBDIIDiagnosticInstruction(0x01, Pid(0x0C)), rpm).request(di))
        // The log shows carriage returns as the two characters backslash and r, and the reply line
        // ends with >.
        assertTrue(logged.contains("SEND: 010C\\r") && logged.contains("RECV: 7E8 04 41 0C 1A F8\\r\\r>"))
    }

    @Test
    fun `a car off CAN is found after CAN 11 fails, its codes come three to a frame and its fingerprint differs`() = runBlocking {
        // This CAN car is connected only to supply a fingerprint for comparison.
        val can = connect(ObdDevice.Car("1FTFW1ET5DFC10312", 6, gauges))
        // Drops gauge 0x31 from the table, adds 0x0B, and sets four codes.
        val di = connect(ObdDevice.Car("JT2AE92E9J3012345", 3, gauges - 0x31 + (0x0B to byteArrayOf(0x65)), listOf("P0301", "B1234", "U0100", "P0171")))
        assertEquals(Protocol.ISO_9141_2, di.defaultProtocol)
        assertEquals(mapOf(Address("486b10".decodeHex()) to codes("P0301", "B1234", "U0100", "P0171")), readCodes.request(di))
        assertEquals(2, FingerprintHelper(di).readFingerprint().hammingDistanceTo(FingerprintHelper(can).readFingerprint()))
    }

    @Test
    fun `CAN codes spread over several frames are joined, and a missing frame spoils them`() = runBlocking {
        val di = connect(ObdDevice.Car("WDB2030461A123456", 7, gauges, listOf("P0101", "P0202", "P0303", "P0404", "P0505", "U0606")))
        val response = di.sendInstruction(readCodes.instruction)
        val ecu = Address("18daf110".decodeHex())
        assertEquals(mapOf(ecu to codes("P0101", "P0202", "P0303", "P0404", "P0505", "U0606")), DtcParser.parse(response))
        // Dropping the last frame makes the whole ECU result Invalid instead of keeping the codes
        // that did arrive.
        assertEquals(mapOf(ecu to DtcResult.Invalid), DtcParser.parse(response.copy(frames = response.frames.dropLast(1))))
    }
}
