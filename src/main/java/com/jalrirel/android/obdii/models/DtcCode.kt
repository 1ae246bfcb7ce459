package com.jalrirel.android.obdii.models

import com.squareup.moshi.JsonClass

/**
 * A trouble code such as "P0133".
 */
@JsonClass(generateAdapter = true)
data class DtcCode(val code: String) {
    companion object {
        /**
         * The four letters a code may start with, as in P0133.
         */
        val PRE = charArrayOf('P', 'C', 'B', 'U')
        /**
         * Entry i is the hex digit for value i, for 0 to 15.
         */
        val HEX = "0123456789ABCDEF".toCharArray()

        /**
         * Codes that only pad a reply: a two-byte slot of zeros.
         */
        val INVALID: Collection<DtcCode> = setOf(DtcCode("P0000"))
    }
}
