package com.jalrirel.android.main2.mainpull

import com.jalrirel.android.obdii.clientsideparsing.ParsedResponse
import com.jalrirel.android.obdii.diagnostic.DiagnosticInterface
import com.jalrirel.android.obdii.instructions.GenericOBDIIDiagnosticInstruction
import com.jalrirel.android.obdii.instructions.Protocol
import com.jalrirel.android.obdii.models.Pid
import com.jalrirel.android.obdii.parsers.DtcParser
import com.jalrirel.android.obdii.parsers.ParsedResponsePidParser
import com.jalrirel.android.obdii.scanfunction.ScanFunction
import com.jalrirel.android.scanning.scanprocess.SensorScanProcess
import kotlinx.coroutines.flow.FlowCollector

/**
 * The main screen's pull: clears the codes first when asked (mode 04), then reads the battery
 * voltage, the check engine light (mode 01 PID 01's MIL bit) and the stored codes (mode 03).
 */
class MainPullScanProcess(private val clearCodes: Boolean) : SensorScanProcess<MainPullScanProcess.Result>(shouldLogCommunication = true) {
    data class Result(val protocol: Protocol, val voltage: Double, val isCelOn: Boolean, val storedCodes: List<String>)

    private object MilParser : ParsedResponsePidParser<Boolean>() {
        override val expectedDataSize = 4..4
        override fun parseDataBytes(bytes: ByteArray) = bytes[0].toInt() and 0x80 != 0
    }

    override suspend fun execute(collector: FlowCollector<Result>, diagnosticInterface: DiagnosticInterface) {
        if (clearCodes) diagnosticInterface.sendInstruction(GenericOBDIIDiagnosticInstruction(0x04, null))
        val voltage = diagnosticInterface.readBatteryVoltage()
        val mil = ScanFunction(GenericOBDIIDiagnosticInstruction(0x01, Pid(0x01)), MilParser).request(diagnosticInterface)
        val codes = DtcParser.parse(diagnosticInterface.sendInstruction(GenericOBDIIDiagnosticInstruction(0x03, null)))
        collector.emit(Result(
            diagnosticInterface.defaultProtocol, voltage,
            (mil as? ParsedResponse.Valid)?.results?.values?.any { it } ?: false,
            codes.values.filterIsInstance<DtcParser.DtcResult.Valid>().flatMap { it.codes }.map { it.code }.distinct()
        ))
    }
}
