/*
 * Wraps a byte string in an inline value class and counts how many bits differ between two such
 * values.
 */
package com.jalrirel.android.obdii.models

import kotlin.jvm.JvmInline
import kotlin.math.abs
import kotlin.math.min
import okio.ByteString

@JvmInline
value class Fingerprint(val value: ByteString) {

    fun hammingDistanceTo(other: Fingerprint): Int {
        // Every byte beyond the shorter fingerprint counts as 8 differing bits
        var distance = abs(value.size - other.value.size) * 8
        for (i in 0 until min(value.size, other.value.size)) {
            // Masking with 0xff drops sign extension, so bytes 0x0F and 0xF0 xor to 0xFF and add
            // 8.
            val diff = (value[i].toInt() and 0xff) xor (other.value[i].toInt() and 0xff)
            for (shift in 0 until 8) {
                distance += (diff ushr shift) and 1
            }
        }
        return distance
    }
}
