/*
 * Pairs a raw frame with its protocol to strip the address header, expose the payload and
 * bounds-check frame length per protocol.
 */
package com.jalrirel.android.obdii.clientsideparsing

import com.jalrirel.android.obdii.instructions.Protocol
import com.jalrirel.android.obdii.models.Frame

import okio.ByteString

data class OBDFrame(val raw: Frame, val protocol: Protocol) {

    val addressLength: Int
        get() = when {
            protocol.isExtendedCAN() -> 4
            protocol.isCAN -> 2
            else -> 3
        }

    /**
     * Non-CAN frames also lose their last byte, so a 7-byte one yields bytes 3 to 5.
     */
    val message: ByteString
        get() = raw.value.substring(addressLength, if (protocol.isCAN) raw.value.size else raw.value.size - 1)

    val isValid: Boolean
        get() = when{
            protocol.isExtendedCAN() -> raw.value.size in 6..12
            protocol.isCAN -> raw.value.size in 4..10
            else -> raw.value.size in 5..11
        }
}
