/*
 * Translates the OBD-II parser's open-loop state into this app-level enum, whose constants Moshi
 * reads and writes under the snake_case names given by @Json. fromObdiiResponse is the only
 * conversion. It takes the first result value of a parsed response and maps it one-to-one. An
 * unusable response, or one with no results, yields null, not UNKNOWN_STATE.
 */
package com.jalrirel.android.pullevent.models

import com.jalrirel.android.obdii.clientsideparsing.ParsedResponse
import com.jalrirel.android.obdii.parsers.OpenLoopParser
import com.squareup.moshi.Json

enum class OpenLoopState {
    @Json(name = "open_engine_temp")
    OPEN_ENGINE_TEMP,

    @Json(name = "closed_oxy_sensor")
    CLOSED_OXY_SENSOR,

    @Json(name = "open_loop_engine_load_or_fuel")
    OPEN_LOOP_ENGINE_LOAD_OR_FUEL,

    @Json(name = "open_loop_sys_fail")
    OPEN_LOOP_SYS_FAIL,

    @Json(name = "closed_with_fault")
    CLOSED_WITH_FAULT,

    /**
     * Reached only when the parser itself reports UNKNOWN_STATE; a missing reading gives null
     * instead.
     */
    @Json(name = "unknown")
    UNKNOWN_STATE;

    companion object {
        fun fromObdiiResponse(
            response: ParsedResponse<OpenLoopParser.OpenLoopState>
        ): OpenLoopState? =
            when (response) {
                is ParsedResponse.UnusableResponse -> null
                is ParsedResponse.Valid -> {
                    // Only the first entry is used; an empty results map makes firstOrNull return
                    // null.
                    val parsedState = response.results.entries.firstOrNull()?.value
                    // This when is used as a value and has no else branch, so adding a parser
                    // constant without a matching branch here stops compilation.
                    when (parsedState) {
                        null -> null
                        OpenLoopParser.OpenLoopState.OPEN_ENGINE_TEMP -> OPEN_ENGINE_TEMP
                        OpenLoopParser.OpenLoopState.CLOSED_OXY_SENSOR -> CLOSED_OXY_SENSOR
                        OpenLoopParser.OpenLoopState.OPEN_LOOP_ENGINE_LOAD_OR_FUEL -> OPEN_LOOP_ENGINE_LOAD_OR_FUEL
                        OpenLoopParser.OpenLoopState.OPEN_LOOP_SYS_FAIL -> OPEN_LOOP_SYS_FAIL
                        OpenLoopParser.OpenLoopState.CLOSED_WITH_FAULT -> CLOSED_WITH_FAULT
                        OpenLoopParser.OpenLoopState.UNKNOWN_STATE -> UNKNOWN_STATE
                    }
                }
            }
    }
}
