/*
 * Moshi models for AAIA catalogue choices, each a VehicleAttribute shown by its name. A Year has
 * only an id, which also serves as its name. All ids are strings, although AAIAApi takes them as
 * Int path values.
 */
package com.jalrirel.android.completevindetails.models.aaia

import com.jalrirel.android.completevindetails.models.VehicleAttribute
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Year(@Json(name = "id") val id: String) : VehicleAttribute {
    override val name: String
        get() = id
}

@JsonClass(generateAdapter = true)
data class Make(@Json(name = "id") val id: String, @Json(name = "name") override val name: String) : VehicleAttribute

@JsonClass(generateAdapter = true)
data class Model(@Json(name = "id") val id: String, @Json(name = "name") override val name: String) : VehicleAttribute

@JsonClass(generateAdapter = true)
data class Submodel(@Json(name = "id") val id: String, @Json(name = "name") override val name: String) : VehicleAttribute

/**
 * Engines end the AAIA chain.
 */
@JsonClass(generateAdapter = true)
data class Engine(@Json(name = "id") val id: String, @Json(name = "name") override val name: String) : VehicleAttribute
