/*
 * Moshi adapter for @HexString values that turns bytes, ByteStrings and lists of either into
 * uppercase hex text and back. The byte and list methods all go through the ByteString pair, so
 * the formatting and padding rules live in one place.
 */
package com.jalrirel.android.data.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import okio.ByteString
import okio.ByteString.Companion.decodeHex

object HexByteStringAdapter {

    @ToJson
    fun hexByteToJson(@HexString byte: Byte) = hexByteStringToJson(ByteString.of(byte))
    @ToJson
    fun hexByteListToJson(@HexString bytes: List<Byte>) = bytes.map { hexByteToJson(it) }

    @FromJson @HexString
    fun hexByteFromJson(json: String) = hexByteStringFromJson(json)[0]
    @FromJson @HexString
    fun hexByteListFromJson(json: List<String>) = json.map { hexByteFromJson(it) }


    @ToJson
    fun hexByteStringToJson(@HexString byteString: ByteString) = byteString.hex().toUpperCase()
    @ToJson
    fun hexByteStringListToJson(@HexString byteStrings: List<@JvmSuppressWildcards ByteString>) = byteStrings.map { hexByteStringToJson(it) }

    @FromJson @HexString
    fun hexByteStringFromJson(json: String) = json.let {
        // A leading zero is added to odd-length input so decodeHex sees whole bytes, for example
        // "ABC" becomes "0ABC", which decodes to 0x0A and 0xBC.
        if (it.length % 2 != 0) {
            "0$it"
        } else {
            it
        }
    }.decodeHex()
    @FromJson @HexString
    fun hexByteStringListFromJson(json: List<String>) = json.map { hexByteStringFromJson(it) }
}
