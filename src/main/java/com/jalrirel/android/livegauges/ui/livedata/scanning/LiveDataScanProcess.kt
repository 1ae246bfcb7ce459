package com.jalrirel.android.livegauges.ui.livedata.scanning

import com.jalrirel.android.livegauges.ui.livedata.gaugesconfig.GaugesConfig
import com.jalrirel.android.obdii.clientsideparsing.ParsedResponse
import com.jalrirel.android.obdii.diagnostic.DiagnosticInterface
import com.jalrirel.android.obdii.instructions.GenericOBDIIDiagnosticInstruction
import com.jalrirel.android.obdii.models.Pid
import com.jalrirel.android.obdii.parsers.ParsedResponsePidParser
import com.jalrirel.android.obdii.scanfunction.ScanFunction
import com.jalrirel.android.scanning.scanprocess.SensorScanProcess
import kotlinx.coroutines.flow.FlowCollector

/**
 * Reads the configured gauges' PIDs over and over, for as long as the flow is collected, and
 * emits one reading of all of them at a time. A PID the vehicle doesn't answer reads as null.
 */
class LiveDataScanProcess(private val config: GaugesConfig) : SensorScanProcess<LiveDataScanProcess.Response>(shouldLogCommunication = false) {

    sealed class Response {
        data class WithData(val one: Double?, val two: Double?, val three: Double?, val four: Double?) : Response()
    }

    private class ConverterParser(private val pid: ModeOnePid) : ParsedResponsePidParser<Double>() {
        /**
         * Only an answer of exactly the PID's byte count is expected.
         */
        override val expectedDataSize = pid.dataSize..pid.dataSize
        override fun parseDataBytes(bytes: ByteArray) = pid.converter(bytes)
    }

    override suspend fun execute(collector: FlowCollector<Response>, diagnosticInterface: DiagnosticInterface) {
        val functions = config.gauges.map {
            ScanFunction(GenericOBDIIDiagnosticInstruction(0x01, Pid(it.pid.pid.toByte())), ConverterParser(it.pid))
        }
        // This only ends when the collecting coroutine is cancelled or a request throws.
        while (true) {
            // PIDs are requested one after another. A non-valid answer becomes null in its slot,
            // so each value keeps its gauge's position.
            val values = functions.map { (it.request(diagnosticInterface) as? ParsedResponse.Valid)?.results?.values?.firstOrNull() }
            // Slots past the config's gauge count are always null. A One config fills only the
            // first slot.
            collector.emit(Response.WithData(values.getOrNull(0), values.getOrNull(1), values.getOrNull(2), values.getOrNull(3)))
        }
    }
}
