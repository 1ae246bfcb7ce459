/*
 * Converts the OBD-II parser's secondary-air state into this enum, which Moshi serializes under
 * the names given by @Json. fromObdiiResponse returns null for an unusable response or an empty
 * result set. Otherwise it maps the first result value one-to-one.
 */
package com.jalrirel.android.pullevent.models

import com.jalrirel.android.obdii.clientsideparsing.ParsedResponse
import com.jalrirel.android.obdii.parsers.SecondaryAirParser
import com.squareup.moshi.Json

enum class SecondaryAirState{
    @Json(name="upstream")
    UPSTREAM,

    @Json(name="downstream")
    DOWNSTREAM,

    @Json(name="outside_or_off")
    OUTSIDE_OR_OFF,

    /**
     * The constant name and the parser's constant both read COMMAND, while the JSON name reads
     * commanded.
     */
    @Json(name="pump_commanded_on_for_diagnostics")
    PUMP_COMMAND_ON_FOR_DIAGNOSTICS,

    @Json(name="unknown")
    UNKNOWN_STATE;

    companion object {
        fun fromObdiiResponse(
            response: ParsedResponse<SecondaryAirParser.SecondaryAirState>
        ): SecondaryAirState? = when (response) {
            is ParsedResponse.UnusableResponse -> null
            is ParsedResponse.Valid -> {
                // Any entries after the first are ignored.
                val parsedState = response.results.entries.firstOrNull()?.value
                // There is no else branch, so every parser constant needs its own branch here or
                // the code will not compile.
                when (parsedState) {
                    null -> null
                    SecondaryAirParser.SecondaryAirState.UPSTREAM -> UPSTREAM
                    SecondaryAirParser.SecondaryAirState.DOWNSTREAM -> DOWNSTREAM
                    SecondaryAirParser.SecondaryAirState.OUTSIDE_OR_OFF -> OUTSIDE_OR_OFF
                    SecondaryAirParser.SecondaryAirState.PUMP_COMMAND_ON_FOR_DIAGNOSTICS -> PUMP_COMMAND_ON_FOR_DIAGNOSTICS
                    SecondaryAirParser.SecondaryAirState.UNKNOWN_STATE -> UNKNOWN_STATE
                }
            }
        }
    }
}
