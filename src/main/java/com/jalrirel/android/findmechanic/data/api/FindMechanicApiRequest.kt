/*
 * Describes the JSON body for booking a repair appointment, with each Kotlin property mapped to
 * its own snake_case key.
 */
package com.jalrirel.android.findmechanic.data.api

import com.jalrirel.android.data.adapters.generic.Wrapped
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

interface FindMechanicApiRequest {

    /**
     * Moshi generates this class's adapter; vin is the only nullable field, and the slot id is
     * sent under the scheduled_time key.
     */
    @JsonClass(generateAdapter = true)
    @Wrapped(name = "appointment")
    data class RepairPalAppointmentRequest(
        @Json(name = "user_id")
        val userId: Int,
        @Json(name = "phone")
        val phoneNumber: String,
        @Json(name = "first_name")
        val firstName: String,
        @Json(name = "last_name")
        val lastName: String,
        @Json(name = "vehicle_vin")
        val vin: String?,
        @Json(name = "scheduled_time")
        val scheduleSlotId: String,
        @Json(name = "repair_shop_id")
        val repairShopId: Int,
        @Json(name = "notes")
        val notes: String
    )
}
