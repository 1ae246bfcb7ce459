/*
 * Maps the one data byte of a secondary air status reply to one of four single-bit states, or to
 * UNKNOWN_STATE.
 */
package com.jalrirel.android.obdii.parsers

/**
 * Commanded secondary air status (mode 01 PID 0x12): one byte with one bit set.
 */
object SecondaryAirParser : ParsedResponsePidParser<SecondaryAirParser.SecondaryAirState>() {
    enum class SecondaryAirState {
        UPSTREAM,
        DOWNSTREAM,
        OUTSIDE_OR_OFF,
        PUMP_COMMAND_ON_FOR_DIAGNOSTICS,
        UNKNOWN_STATE
    }

    /**
     * The reply must carry exactly one data byte.
     */
    override val expectedDataSize: IntRange = 1..1

    /**
     * Combined bits, such as 0x05, or zero give UNKNOWN_STATE.
     */
    override fun parseDataBytes(bytes: ByteArray): SecondaryAirState = when (bytes[0].toInt() and 0xff) {
        0x01 -> SecondaryAirState.UPSTREAM
        0x02 -> SecondaryAirState.DOWNSTREAM
        0x04 -> SecondaryAirState.OUTSIDE_OR_OFF
        0x08 -> SecondaryAirState.PUMP_COMMAND_ON_FOR_DIAGNOSTICS
        else -> SecondaryAirState.UNKNOWN_STATE
    }
}
