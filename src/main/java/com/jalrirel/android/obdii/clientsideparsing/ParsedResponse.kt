/*
 * Parsed values per responding address, or the raw frames with the reason they were unusable.
 */
package com.jalrirel.android.obdii.clientsideparsing

import com.jalrirel.android.obdii.models.Address
import com.jalrirel.android.obdii.models.Frame

sealed class ParsedResponse<T> {
    data class Valid<T>(val results: Map<Address, T>) : ParsedResponse<T>()
    data class UnusableResponse<T>(val rawFrames: List<Frame>, val reason: String) : ParsedResponse<T>()
}
