package com.jalrirel.android.features

import com.squareup.moshi.FromJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.ToJson

/**
 * The features switched on for the user: how parts are bought (a link out, in the app, or not at
 * all) and whether the sensor scans over Bluetooth.
 */
@JsonClass(generateAdapter = true)
data class Features(
    @Json(name = "buy_parts") val buyPartsState: BuyPartsState = BuyPartsState.Off,
    @Json(name = "bluetooth_scanning") val bluetoothScanningOn: Boolean = false
) {
    /**
     * The states are objects, so each has one instance and whens over them are exhaustive.
     */
    sealed class BuyPartsState {
        object Link : BuyPartsState()
        object InApp : BuyPartsState()
        object Off : BuyPartsState()
    }

    /** Buy-parts states are kept as "link", "in_app" or "off"; an unknown one reads as off. */
    object BuyPartsStateAdapter {
        /**
         * Every other string, including "off" and unknown ones, reads as Off. A state the app does
         * not know turns buying off instead of failing the whole parse.
         */
        @FromJson fun fromJson(value: String): BuyPartsState = when (value) {
            "link" -> BuyPartsState.Link
            "in_app" -> BuyPartsState.InApp
            else -> BuyPartsState.Off
        }

        /**
         * A new state needs a string here and a matching branch in fromJson, or it reads back as
         * Off.
         */
        @ToJson fun toJson(value: BuyPartsState): String = when (value) {
            BuyPartsState.Link -> "link"
            BuyPartsState.InApp -> "in_app"
            BuyPartsState.Off -> "off"
        }
    }
}
