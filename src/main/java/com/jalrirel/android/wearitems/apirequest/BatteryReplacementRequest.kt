package com.jalrirel.android.wearitems.apirequest

import com.jalrirel.android.data.adapters.generic.Wrapped

import org.threeten.bp.Instant
import org.threeten.bp.LocalDate

import w.i.a.q
import w.i.a.u

/**
 * The request serializes under the "battery_replacement" wrapper; the reported time is an instant,
 * while the replacement date has no time of day.
 */
@u(generateAdapter = true)
@Wrapped(name = "battery_replacement")
data class BatteryReplacementRequest(
    @q(name = "user_id") val userId: Int,
    @q(name = "vehicle_vin") val vehicleVin: String,
    @q(name = "device_unique_id") val deviceUniqueId: String,
    @q(name = "reported_at") val reportedAt: Instant,
    @q(name = "replaced_at") val replacedAt: LocalDate
)
