/*
 * Base class for scan processes that stream results of type T as a cold flow over a diagnostic
 * interface. Collecting the flow from getFlow resets the interface, connects to the vehicle if
 * shouldConnectToVehicle is set, then passes the flow's collector and the interface to the
 * subclass's execute. The helper methods let execute read raw DTC module responses, freeze frames
 * and mileage through that same interface.
 */
package com.jalrirel.android.scanning.scanprocess

import com.jalrirel.android.obdii.diagnostic.DiagnosticInterface
import com.jalrirel.android.obdii.diagnostic.SensorConnectionException
import com.jalrirel.android.obdii.diagnostic.VehicleConnectionException
import com.jalrirel.android.obdii.helpers.DtcModuleHelper
import com.jalrirel.android.obdii.helpers.FreezeFrameHelper
import com.jalrirel.android.obdii.helpers.MileageHelper
import com.jalrirel.android.obdii.instructions.DiagnosticInstructionResponse
import com.jalrirel.android.obdii.instructions.InstructionProvider
import com.jalrirel.android.obdii.models.Address
import com.jalrirel.android.obdii.parsers.DtcParser
import com.jalrirel.android.obdii.protocol.ProtocolException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

abstract class SensorScanProcess<T>(
    val shouldLogCommunication: Boolean,
    val shouldConnectToVehicle: Boolean = true,
    val capacity: Int = 0
) {
    /**
     * Resets the interface, optionally connects to the vehicle, then runs [execute].
     * The interface is closed when the flow completes or fails.
     */
    fun getFlow(diagnosticInterface: DiagnosticInterface): Flow<T> = flow {
        // The flow body runs again on every collection. use closes the interface after normal
        // completion and after any exception, then lets the exception reach the collector.
        diagnosticInterface.use { di ->
            di.reset()

            // When this is false, execute gets an interface that has been reset but not connected.
            if (shouldConnectToVehicle)
                di.connect()

            // Here, this is the flow builder's collector, so execute has to emit from this same
            // coroutine.
            execute(this, di)
        }
    }

    /**
     * On non-CAN default protocols this returns an empty list and never contacts the DTC modules.
     */
    @Throws(SensorConnectionException::class, VehicleConnectionException::class, ProtocolException::class)
    suspend fun getRawDtcKitResponses(
        di: DiagnosticInterface,
        provider: InstructionProvider
    ): List<List<DiagnosticInstructionResponse>> =
        if (di.defaultProtocol.isCAN) DtcModuleHelper.getRawDtcModuleResponses(di, provider.dtcModules)
        else emptyList()

    /**
     * A new FreezeFrameHelper bound to di is created on each call.
     */
    suspend fun readFreezeFrames(
        di: DiagnosticInterface,
        foundDtcs: Map<Address, DtcParser.DtcResult>
    ): List<FreezeFrameHelper.FreezeFrameResponse> =
        FreezeFrameHelper(di).requestFreezeFrames(foundDtcs)

    suspend fun readMileage(di: DiagnosticInterface, provider: InstructionProvider): MileageHelper.MileageResult =
        MileageHelper.getMileageData(provider, di)

    @Throws(SensorConnectionException::class, VehicleConnectionException::class, ProtocolException::class)
    abstract suspend fun execute(collector: FlowCollector<T>, diagnosticInterface: DiagnosticInterface)
}
