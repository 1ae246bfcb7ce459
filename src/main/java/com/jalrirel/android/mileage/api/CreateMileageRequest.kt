/*
 * Holds the body of a request that creates a mileage reading; Moshi serializes it with a generated
 * adapter, writing each property under the key named in its @Json annotation, and gauges may be
 * null.
 */
package com.jalrirel.android.mileage.api

import com.jalrirel.android.data.adapters.generic.Wrapped
import com.jalrirel.android.mileage.models.Gauge
import com.jalrirel.android.mileage.models.Mileage
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant

/**
 * Moshi has no built-in adapter for threeten Instant, so serializing the timestamp field needs one
 * registered on the Moshi instance.
 */
@Wrapped(name = "mileage")
@JsonClass(generateAdapter = true)
data class CreateMileageRequest(

    @Json(name = "value") val value: Int,
    @Json(name = "vehicle_vin") val vin: String,
    @Json(name = "source") val source: Mileage.Source,
    @Json(name = "indicators") val gauges: List<Gauge>?,
    @Json(name = "user_id") val userId: Int,
    @Json(name = "timestamp") val timestamp: Instant,

)
