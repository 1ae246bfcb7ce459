/*
 * Holds one protocol's Moshi-serialized map of VIN to Base64-encoded fingerprint bytes, with
 * helpers that wrap the values as Fingerprint and return the first VIN whose bytes equal a given
 * fingerprint.
 */
package com.jalrirel.android.vehicleidentifier

import com.jalrirel.android.data.adapters.Base64String
import com.jalrirel.android.obdii.models.Fingerprint
import okio.ByteString
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FingerprintSet(
    @Base64String val fingerprints: Map<String, ByteString>
) {
    fun converted() = fingerprints.mapValues {
        Fingerprint(it.value)
    }

    fun match(fingerprint: Fingerprint) = converted().entries.find {
        it.value.value==fingerprint.value
    }?.key
}
