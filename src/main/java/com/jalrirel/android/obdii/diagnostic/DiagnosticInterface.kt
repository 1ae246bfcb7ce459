package com.jalrirel.android.obdii.diagnostic

import com.jalrirel.android.obdii.instructions.DiagnosticInstruction
import com.jalrirel.android.obdii.instructions.DiagnosticInstructionResponse
import com.jalrirel.android.obdii.instructions.Protocol
import java.io.Closeable

/**
 * A link through an adapter to a vehicle: [reset] the adapter, [connect] to the vehicle, then send
 * instructions on [defaultProtocol], the protocol found on connecting.
 */
interface DiagnosticInterface : Closeable {
    val defaultProtocol: Protocol

    /**
     * reset comes first, then connect, then instructions.
     */
    suspend fun reset()

    /**
     * Once this returns, defaultProtocol is the protocol found.
     */
    suspend fun connect()

    suspend fun sendInstruction(instruction: DiagnosticInstruction): DiagnosticInstructionResponse

    /**
     * The result is in volts.
     */
    suspend fun readBatteryVoltage(): Double
}
