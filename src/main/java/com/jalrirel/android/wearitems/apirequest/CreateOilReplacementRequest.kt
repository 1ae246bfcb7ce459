/*
 * Holds the JSON body for creating an oil replacement record. Moshi's generated adapter writes
 * each property under its @Json key, and @Wrapped tags the type with the name oil_replacement.
 */
package com.jalrirel.android.wearitems.apirequest

import com.jalrirel.android.data.adapters.generic.Wrapped
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant

@Wrapped(name = "oil_replacement")
@JsonClass(generateAdapter = true)
data class CreateOilReplacementRequest(
    @Json(name = "vehicle_vin")
    val vin: String,
    @Json(name = "user_id")
    val userId: Int,
    @Json(name = "device_unique_id")
    val deviceUniqueId: String,
    @Json(name = "reported_at")
    val reportedAt: Instant,
    @Json(name = "mileage_replaced")
    val mileageReplaced: Int,
    @Json(name = "mileage_interval")
    val mileageInterval: Int
)
