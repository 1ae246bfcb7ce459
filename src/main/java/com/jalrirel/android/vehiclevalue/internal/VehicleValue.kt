/*
 * Carries one vehicle's three price estimates, read from JSON whose snake_case keys map onto these
 * properties.
 */
package com.jalrirel.android.vehiclevalue.internal

import com.jalrirel.android.data.models.Money
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates this class's adapter at compile time.
 */
@JsonClass(generateAdapter = true)
data class VehicleValue(
    @Json(name = "vehicle_id") val vehicleId: Int,
    @Json(name = "above_average_price") val aboveAveragePrice: Money,
    @Json(name = "average_price") val averagePrice: Money,
    @Json(name = "below_average_price") val belowAveragePrice: Money
)
