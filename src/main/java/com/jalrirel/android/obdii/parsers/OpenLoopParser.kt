/*
 * Maps the first data byte of a fuel system status reply to one of five single-bit states, or to
 * UNKNOWN_STATE.
 */
package com.jalrirel.android.obdii.parsers

/**
 * Fuel system status (mode 01 PID 0x03): the first byte, for fuel system 1, with one bit set.
 */
object OpenLoopParser : ParsedResponsePidParser<OpenLoopParser.OpenLoopState>() {
    enum class OpenLoopState {
        OPEN_ENGINE_TEMP,
        CLOSED_OXY_SENSOR,
        OPEN_LOOP_ENGINE_LOAD_OR_FUEL,
        OPEN_LOOP_SYS_FAIL,
        CLOSED_WITH_FAULT,
        UNKNOWN_STATE
    }

    /**
     * The reply may carry one or two data bytes; a second one is never read.
     */
    override val expectedDataSize: IntRange = 1..2

    /**
     * A byte with more than one bit set, such as 0x03, or with no bit set, gives UNKNOWN_STATE.
     */
    override fun parseDataBytes(bytes: ByteArray): OpenLoopState = when (bytes[0].toInt() and 0xff) {
        0x01 -> OpenLoopState.OPEN_ENGINE_TEMP
        0x02 -> OpenLoopState.CLOSED_OXY_SENSOR
        0x04 -> OpenLoopState.OPEN_LOOP_ENGINE_LOAD_OR_FUEL
        0x08 -> OpenLoopState.OPEN_LOOP_SYS_FAIL
        0x10 -> OpenLoopState.CLOSED_WITH_FAULT
        else -> OpenLoopState.UNKNOWN_STATE
    }
}
