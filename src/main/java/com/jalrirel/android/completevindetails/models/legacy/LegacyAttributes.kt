/*
 * Moshi models for legacy catalogue choices, each a VehicleAttribute shown by its name, with
 * integer ids that go straight into LegacyApi path values.
 */
package com.jalrirel.android.completevindetails.models.legacy

import com.jalrirel.android.completevindetails.models.VehicleAttribute
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Make(@Json(name = "id") val id: Int, @Json(name = "name") override val name: String) : VehicleAttribute

@JsonClass(generateAdapter = true)
data class Model(@Json(name = "id") val id: Int, @Json(name = "name") override val name: String) : VehicleAttribute

/** A model year; its id is the year itself. */
@JsonClass(generateAdapter = true)
data class Year(@Json(name = "id") val id: Int) : VehicleAttribute {
    /**
     * Shown as its number, so id 1999 gives the name "1999".
     */
    override val name: String
        get() = id.toString()
}

/**
 * Styles end the legacy chain.
 */
@JsonClass(generateAdapter = true)
data class Style(@Json(name = "id") val id: Int, @Json(name = "name") override val name: String) : VehicleAttribute
