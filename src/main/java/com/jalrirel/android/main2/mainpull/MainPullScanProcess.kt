package com.jalrirel.android.main2.mainpull

import com.jalrirel.android.emissionsprecheck.EmissionsResult
import com.jalrirel.android.emissionsprecheck.EmissionsTestInternal
import com.jalrirel.android.emissionsprecheck.EmissionsTestOutcome
import com.jalrirel.android.freezeframes.models.FreezeFrame
import com.jalrirel.android.mileage.models.Gauge
import com.jalrirel.android.obdii.clientsideparsing.ParsedResponse
import com.jalrirel.android.obdii.diagnostic.DiagnosticInterface
import com.jalrirel.android.obdii.helpers.FingerprintHelper
import com.jalrirel.android.obdii.helpers.FreezeFrameHelper
import com.jalrirel.android.obdii.instructions.GenericOBDIIDiagnosticInstruction
import com.jalrirel.android.obdii.instructions.InstructionProvider
import com.jalrirel.android.obdii.instructions.Protocol
import com.jalrirel.android.obdii.models.Fingerprint
import com.jalrirel.android.obdii.models.Pid
import com.jalrirel.android.obdii.parsers.DtcParser
import com.jalrirel.android.obdii.parsers.OpenLoopParser
import com.jalrirel.android.obdii.parsers.ParsedResponsePidParser
import com.jalrirel.android.obdii.parsers.SecondaryAirParser
import com.jalrirel.android.obdii.scanfunction.ScanFunction
import com.jalrirel.android.pullevent.models.OpenLoopState
import com.jalrirel.android.pullevent.models.SecondaryAirState
import com.jalrirel.android.scanning.scanprocess.SensorScanProcess
import kotlinx.coroutines.flow.FlowCollector

/**
 * The main screen's pull: clears the codes first when asked (mode 04), then [read]s the vehicle.
 */
class MainPullScanProcess(private val clearCodes: Boolean) : SensorScanProcess<MainPullScanProcess.Result>(shouldLogCommunication = true) {
    /**
     * What a pull read; what the car did not answer is null (the emissions results when it has no
     * readiness PID 01).
     */
    data class Result(
        val protocol: Protocol, val voltage: Double, val isCelOn: Boolean, val storedCodes: List<String>,
        val pendingCodes: List<String>, val permanentCodes: List<String>,
        val secondaryAirState: SecondaryAirState?, val openLoopState: OpenLoopState?,
        val emissionsResults: List<EmissionsResult>?,
        val freezeFrames: List<FreezeFrameHelper.FreezeFrameResponse>, val mileageGauges: List<Gauge>, val fingerprint: Fingerprint
    ) {
        /** The freeze frames as the backend takes them, for a pull event (null before there is one). */
        fun freezeFramesFor(pullEventId: Int?) = freezeFrames.map {
            // The mask makes the PID byte unsigned: the byte -90 becomes 166.
            FreezeFrame(null, pullEventId, it.dtcIndex, it.address.value, it.pid.byte.toInt() and 0xff, it.data, null)
        }
    }

    /** Mode 01 PID 01 (since codes cleared) or 41 (this drive cycle): the lamp, and per supported monitor whether it is complete. */
    private class MonitorStatus(val isMilOn: Boolean, val monitors: Map<EmissionsTestInternal, Boolean>)

    /**
     * Byte A's top bit is the lamp; byte B holds the continuous monitors (available in bits 0-2,
     * incomplete in bits 4-6) and in bit 3 the ignition type, which names the monitors of bytes C
     * (available) and D (incomplete), SAE J1979.
     */
    private object MonitorStatusParser : ParsedResponsePidParser<MonitorStatus>() {
        /**
         * A monitor's index is its "available" bit in byte B, and index + 4 is its "incomplete"
         * bit.
         */
        private val continuous = listOf(EmissionsTestInternal.MISFIRE, EmissionsTestInternal.FUEL_SYSTEM, EmissionsTestInternal.COMPONENTS)
        private val sparkIgnition = listOf(
            EmissionsTestInternal.CATALYST, EmissionsTestInternal.HEATED_CATALYST, EmissionsTestInternal.EVAP_SYSTEM,
            EmissionsTestInternal.SECONDARY_AIR_SYSTEM, EmissionsTestInternal.AC_REFRIGERANT, EmissionsTestInternal.OXYGEN_SENSOR,
            EmissionsTestInternal.OXYGEN_HEAT_SENSOR, EmissionsTestInternal.EGR
        )
        /**
         * A monitor's index is its bit in bytes C and D. A null index has no monitor and is
         * skipped.
         */
        private val compressionIgnition = listOf(
            EmissionsTestInternal.NMHC_CATALYST, EmissionsTestInternal.NOX_MONITOR, null, EmissionsTestInternal.BOOST_PRESSURE,
            null, EmissionsTestInternal.EXHAUST_GAS_SENSOR, EmissionsTestInternal.PM_FILTER_MONITORING, EmissionsTestInternal.EGT_AND_VTT
        )

        /**
         * This takes exactly four data bytes, A to D, as the destructuring below needs.
         */
        override val expectedDataSize = 4..4

        override fun parseDataBytes(bytes: ByteArray): MonitorStatus {
            // Masking to 0..255 keeps sign bits out of the shifts.
            val (a, b, c, d) = bytes.map { it.toInt() and 0xff }
            fun bit(byte: Int, bit: Int) = byte shr bit and 1 == 1
            val others = if (bit(b, 3)) compressionIgnition else sparkIgnition
            // For example, B = 0x13 with bit 3 clear (spark) means misfire and fuel system are
            // available, misfire is incomplete (bit 4) and fuel system is complete.
            val monitors = continuous.withIndex().filter { bit(b, it.index) }.associate { it.value to !bit(b, it.index + 4) } +
                others.withIndex().filter { it.value != null && bit(c, it.index) }.associate { it.value!! to !bit(d, it.index) }
            // For example, A = 0x83 has bit 7 set, so the lamp is on.
            return MonitorStatus(bit(a, 7), monitors)
        }
    }

    /** The DTC modules' instructions come from an instruction kit; without one only the mode 01 counters are read. */
    private object NoInstructionKit : InstructionProvider {
        override val dtcModules = emptyList<InstructionProvider.DtcModule>()
    }

    override suspend fun execute(collector: FlowCollector<Result>, diagnosticInterface: DiagnosticInterface) {
        // The clear goes first, so the read sees the cleared state. Its response is not checked.
        if (clearCodes) diagnosticInterface.sendInstruction(GenericOBDIIDiagnosticInstruction(0x04, null))
        // This emits exactly one result.
        collector.emit(read(diagnosticInterface))
    }

    /**
     * Reads the battery voltage, the stored (mode 03), pending (07) and permanent (0A) codes, the
     * freeze frames of the stored codes (02), the readiness PIDs 01 and 41, the secondary air and
     * fuel system status (PIDs 12 and 03), the distance counters and the car's fingerprint (its
     * supported mode 01 PIDs), and judges each emissions test.
     */
    suspend fun read(di: DiagnosticInterface): Result {
        val voltage = di.readBatteryVoltage()
        suspend fun codes(mode: Int) = DtcParser.parse(di.sendInstruction(GenericOBDIIDiagnosticInstruction(mode.toByte(), null)))
        fun List<DtcParser.DtcResult>.codes() = filterIsInstance<DtcParser.DtcResult.Valid>().flatMap { it.codes }.map { it.code }.distinct()
        suspend fun <T> mode01(pid: Int, parser: ParsedResponsePidParser<T>) = ScanFunction(GenericOBDIIDiagnosticInstruction(0x01, Pid(pid.toByte())), parser).request(di)
        fun <T> ParsedResponse<T>.value() = (this as? ParsedResponse.Valid)?.results?.values?.firstOrNull()

        // The raw mode 03 responses are kept for the freeze frames read below.
        val stored = codes(0x03)
        // Only valid responses count, and a code reported by two modules appears once.
        val storedCodes = stored.values.toList().codes()
        // A car that doesn't answer PID 01 gets a null status, and so no emissions results and an
        // unlit lamp.
        val status = mode01(0x01, MonitorStatusParser).value()
        val thisDriveCycle = mode01(0x41, MonitorStatusParser).value()
        val gauges = readMileage(di, NoInstructionKit).gauges
        val emissions = status?.let {
            // Gauge PID 0x31 is the distance since codes were cleared. With no such gauge, the
            // mileage test is NotSupported.
            val sinceCleared = gauges.firstOrNull { it.pid == 0x31 }?.value
            fun outcome(passed: Boolean?) = when (passed) {
                null -> EmissionsTestOutcome.NotSupported
                true -> EmissionsTestOutcome.Success
                false -> EmissionsTestOutcome.Failed
            }
            // There is one result per test, in enum order.
            EmissionsTestInternal.values().map { test ->
                EmissionsResult(test, outcome(when (test) {
                    EmissionsTestInternal.TROUBLE_CODES -> storedCodes.isEmpty()
                    EmissionsTestInternal.CHECK_ENGINE_LIGHT -> !status.isMilOn
                    // For example, 150 fails and 160 passes.
                    EmissionsTestInternal.SUFFICIENT_MILEAGE -> sinceCleared?.let { km -> km >= SUFFICIENT_KM_SINCE_CLEARED }
                    else -> status.monitors[test]?.let { complete -> complete || thisDriveCycle?.monitors?.get(test) == true }
                }))
            }
        }
        // The remaining requests are sent in argument order: pending, permanent, PID 12, PID 03,
        // freeze frames, then the fingerprint.
        return Result(
            di.defaultProtocol, voltage, status?.isMilOn ?: false, storedCodes,
            codes(0x07).values.toList().codes(), codes(0x0A).values.toList().codes(),
            SecondaryAirState.fromObdiiResponse(mode01(0x12, SecondaryAirParser)),
            OpenLoopState.fromObdiiResponse(mode01(0x03, OpenLoopParser)),
            emissions, readFreezeFrames(di, stored), gauges, FingerprintHelper(di).readFingerprint()
        )
    }

    companion object {
        /** The distance driven since the codes were cleared that lets the monitors run. */
        private const val SUFFICIENT_KM_SINCE_CLEARED = 160
    }
}
