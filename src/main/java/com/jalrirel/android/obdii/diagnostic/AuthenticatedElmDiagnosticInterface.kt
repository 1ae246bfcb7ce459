/*
 * Drives an ELM327-style adapter through text commands. reset checks the adapter's identity, then
 * turns echo off and headers on. connect finds a protocol and records it. sendInstruction writes a
 * request as hex and decodes each reply line into a Frame. Every exchange goes through command,
 * which sends one line and waits for the '>' prompt. Call reset before connect, and connect before
 * sendInstruction, because defaultProtocol throws until a protocol is found.
 */
package com.jalrirel.android.obdii.diagnostic

import com.jalrirel.android.obdii.data.CompleteResponseReader
import com.jalrirel.android.obdii.data.DataChannel
import com.jalrirel.android.obdii.instructions.DiagnosticInstruction
import com.jalrirel.android.obdii.instructions.DiagnosticInstructionResponse
import com.jalrirel.android.obdii.instructions.GenericOBDIIDiagnosticInstruction
import com.jalrirel.android.obdii.instructions.Protocol
import com.jalrirel.android.obdii.models.Frame
import com.jalrirel.android.obdii.protocol.ProtocolException
import com.jalrirel.android.obdii.protocol.ProtocolValidatingExpectHex
import com.jalrirel.android.obdii.protocol.ProtocolValidatingExpectMatch
import com.jalrirel.android.obdii.protocol.ProtocolValidatingExpectOK
import okio.Buffer
import okio.ByteString.Companion.decodeHex
import okio.ByteString.Companion.encodeUtf8

/**
 * Talks to an ELM327-style adapter over [channel]: AT commands set it up, and each OBD-II request
 * is sent as hex with headers on, so every reply line is one frame with its address.
 * The sensor's id and code are held for the adapter's authentication, whose exchange isn't known here.
 */
class AuthenticatedElmDiagnosticInterface(
    val sensorId: Int,
    val sensorCode: String,
    private val channel: DataChannel,
    private val tryCAN11First: Boolean
) : DiagnosticInterface {

    /**
     * Null until tryProtocol finds a protocol; reset clears it.
     */
    private var protocol: Protocol? = null

    override val defaultProtocol: Protocol
        get() = protocol ?: throw VehicleConnectionException("Not connected to a vehicle")

    override suspend fun reset() {
        protocol = null
        // ATZ resets the adapter, and its banner must mention ELM327 somewhere in the joined reply
        // lines.
        if (!ProtocolValidatingExpectMatch(ELM_ID).invoke(command("ATZ").joinToString("\n")))
            throw SensorConnectionException("Adapter did not identify itself")
        expectOK("ATE0")
        // ATE0 turns echo off and ATH1 turns headers on, so each reply line starts with the
        // address that OBDResponse groups by.
        expectOK("ATH1")
    }

    override suspend fun connect() {
        // ATSP6 selects CAN with 11-bit ids at 500 kbaud; protocol 0 lets the adapter search on
        // its own.
        if (tryCAN11First && tryProtocol("6")) return
        if (!tryProtocol("0")) throw VehicleConnectionException("No vehicle answered")
    }

    override suspend fun sendInstruction(instruction: DiagnosticInstruction): DiagnosticInstructionResponse {
        val request = instruction as? GenericOBDIIDiagnosticInstruction
            ?: throw ProtocolException("Unsupported instruction $instruction")
        // Mode, then PID, then data: mode 0x01 with PID 0x0D sends 010D.
        val bytes = Buffer().writeByte(request.mode.toInt())
        request.pid?.let { bytes.writeByte(it.byte.toInt()) }
        request.data?.let { bytes.write(it) }
        val frames = command(bytes.readByteString().hex().uppercase()).mapNotNull { line ->
            when {
                // Odd-length groups get a leading zero, so "7E8 03 41 0D 32" decodes as 07 E8 03
                // 41 0D 32.
                ProtocolValidatingExpectHex(line) ->
                    Frame(line.split(' ').joinToString("") { if (it.length % 2 == 1) "0$it" else it }.decodeHex())
                // NO DATA lines are dropped, and any other line that fails the hex check is
                // thrown.
                line == "NO DATA" -> null
                else -> throw VehicleConnectionException(line)
            }
        }
        return DiagnosticInstructionResponse(instruction, defaultProtocol, frames)
    }

    override suspend fun readBatteryVoltage(): Double {
        val reply = command("ATRV").joinToString("")
        if (!ProtocolValidatingExpectMatch(VOLTAGE).invoke(reply)) throw SensorConnectionException("Bad voltage $reply")
        // Drops the trailing V, so 12.6V gives 12.6.
        return reply.dropLast(1).toDouble()
    }

    override fun close() = channel.close()

    private suspend fun tryProtocol(number: String): Boolean {
        expectOK("ATSP$number")
        // 0100 asks for supported PIDs; if no line of the reply is hex, this protocol reached no
        // vehicle.
        if (command("0100").none { ProtocolValidatingExpectHex(it) }) return false
        // ATDPN prefixes the number with A when the adapter chose it, so A6 becomes 6.
        val found = command("ATDPN").joinToString("").removePrefix("A").toIntOrNull()
        // Protocol numbers start at 1, so 6 maps to values()[5]; an unknown number throws rather
        // than returning false.
        protocol = found?.let { Protocol.values().getOrNull(it - 1) }
            ?: throw ProtocolException("Unknown protocol $found")
        return true
    }

    private suspend fun expectOK(command: String) {
        if (!ProtocolValidatingExpectOK(command(command).joinToString("\n")))
            throw SensorConnectionException("$command was refused")
    }

    /**
     * The reply's lines, without the echoed command, the search notice and the prompt.
     */
    private suspend fun command(command: String): List<String> =
        channel.send("$command\r".encodeUtf8(), PROMPT).utf8()
            .substringBefore('>')
            .split('\r', '\n')
            .map { it.trim() }
            .filter { it.isNotEmpty() && it != command && it != "SEARCHING..." }

    companion object {
        /**
         * A reply is whole once its last byte is the '>' prompt.
         */
        private val PROMPT = CompleteResponseReader { it.size > 0 && it[it.size - 1] == '>'.code.toByte() }
        /**
         * (?s) lets the pattern match across the joined lines.
         */
        private val ELM_ID = Regex("(?s).*ELM327.*")
        /**
         * Digits, an optional fraction, then V, as in 12.6V.
         */
        private val VOLTAGE = Regex("\\d+(\\.\\d+)?V")
    }
}
