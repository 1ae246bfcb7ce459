package com.jalrirel.android.shared.models

import com.squareup.moshi.FromJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.ToJson

/**
 * A vehicle of the user as the backend keeps it.
 */
@JsonClass(generateAdapter = true)
data class Vehicle(
    @Json(name = "id") val vehicleId: Int,
    @Json(name = "vin") val vin: String,
    @Json(name = "year") val year: Int?,
    @Json(name = "make_name") val makeName: String?,
    @Json(name = "model_name") val modelName: String?,
    @Json(name = "body_type") val bodyType: BodyType?,
    @Json(name = "recommended_oil_change_miles") val recommendedOilChangeMiles: Int = 0,
    @Json(name = "predicted_current_mileage") val predictedCurrentMileage: Int? = null
) {
    enum class BodyType { SEDAN, SUV, HATCHBACK, SPORT_CAR, PICKUP_TRUCK, CHASSIS_CAB, CONVERTIBLE, VAN, OTHER }

    /**
     * Body types are sent in lower case; one the app does not know reads as OTHER.
     */
    object Adapter {
        /**
         * Matching ignores case, so "suv" and "SUV" both read as SUV. An unknown value such as
         * "truck" reads as OTHER.
         */
        @FromJson fun fromJson(value: String): BodyType =
            BodyType.values().firstOrNull { it.name.equals(value, ignoreCase = true) } ?: BodyType.OTHER

        /**
         * lowercase() ignores the device locale, so names round-trip whatever the phone's
         * language; SPORT_CAR is sent as "sport_car".
         */
        @ToJson fun toJson(value: BodyType): String = value.name.lowercase()
    }
}
