/*
 * Models the body of a vehicle-creation request as a sealed class with two shapes, Legacy and
 * AAIA. Both carry the VIN, system, make, model, year and user-supplied-VIN flag. Legacy adds a
 * nullable style ID, and AAIA adds nullable submodel and engine IDs. Adapter gives
 * GenericTypeAdapterFactory the base class and a map from string keys to each subclass, and the
 * @Json names set the snake_case field names.
 */
package com.jalrirel.android.shared.api

import com.jalrirel.android.completevindetails.models.Standard
import com.jalrirel.android.data.adapters.generic.GenericTypeAdapterFactory
import com.jalrirel.android.data.adapters.generic.Wrapped
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Wrapped(name = "vehicle")
sealed class CreateVehicleRequest {

    companion object

    /**
     * Each key must be unique, because mapOf keeps only the last value for a repeated key.
     */
    object Adapter : GenericTypeAdapterFactory<CreateVehicleRequest>(
        CreateVehicleRequest::class.java, typeMap = mapOf(
            "legacy" to Legacy::class.java,
            "aaia" to AAIA::class.java
        ))

    @JsonClass(generateAdapter = true)
    data class Legacy(
        @Json(name = "vin") val vin: String,
        @Json(name = "system") val system: Standard,
        @Json(name = "make_id") val makeId: Int,
        @Json(name = "model_id") val modelId: Int,
        @Json(name = "year") val year: Int,
        @Json(name = "legacy_style_id") val styleId: Int?,
        @Json(name = "is_user_supplied_vin") val isUserSuppliedVin: Boolean
    ) : CreateVehicleRequest()

    @JsonClass(generateAdapter = true)
    data class AAIA(
        @Json(name = "vin") val vin: String,
        @Json(name = "system") val system: Standard,
        @Json(name = "year") val year: Int,
        @Json(name = "make_id") val makeId: Int,
        @Json(name = "model_id") val modelId: Int,
        @Json(name = "aaia_sub_model_id") val submodelId: Int?,
        @Json(name = "aaia_engine_id") val engineId: Int?,
        @Json(name = "is_user_supplied_vin") val isUserSuppliedVin: Boolean
    ) : CreateVehicleRequest()
}
