/*
 * Maps OBD-II Protocol values to and from fixed JSON names for Moshi through one name-to-protocol
 * table. Several names differ from the enum constants: "ISO_KWP_5" stands for ISO_14230_4_KWP.
 */
package com.jalrirel.android.data.adapters

import com.jalrirel.android.obdii.instructions.Protocol
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.ToJson

object ProtocolAdapter {
    private val MAP = mapOf(
        "J1850_PWM" to Protocol.J1850_PWM,
        "J1850_VPW" to Protocol.J1850_VPW,
        "ISO_9141_2" to Protocol.ISO_9141_2,
        "ISO_KWP_5" to Protocol.ISO_14230_4_KWP,
        "ISO_KWP_FAST" to Protocol.ISO_14230_4_KWP_FAST,
        "CAN_11_500" to Protocol.CAN_11_500,
        "CAN_29_500" to Protocol.CAN_29_500,
        "CAN_11_250" to Protocol.CAN_11_250,
        "CAN_29_250" to Protocol.CAN_29_250
    )

    @FromJson
    fun fromJson(json: String): Protocol {
        // Any name not among the table's keys throws, including an enum constant name such as
        // "ISO_14230_4_KWP".
        return MAP[json] ?: throw JsonDataException("Invalid protocol $json")
    }

    @ToJson
    fun toJson(protocol: Protocol): String {
        // Inverts the table on each call to find the name. Because all nine names map to distinct
        // protocols, no entry is lost.
        return MAP.map { it.value to it.key }.toMap()[protocol]!!
    }
}
