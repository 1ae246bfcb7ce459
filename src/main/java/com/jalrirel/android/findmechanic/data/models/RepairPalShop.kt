/*
 * A RepairPal shop as the API sends it, read by Moshi's generated adapter; only the phone may be
 * null or missing.
 */
package com.jalrirel.android.findmechanic.data.models

import com.jalrirel.android.data.models.Address
import com.jalrirel.android.data.models.Coordinate
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The list hides the call button and the details screen shows a blank line when phone is null.
 */
@JsonClass(generateAdapter = true)
data class RepairPalShop(
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String,
    @Json(name = "phone") val phoneNumber: String?,
    @Json(name = "address") val address: Address,
    @Json(name = "coordinate") val coordinate: Coordinate
)
