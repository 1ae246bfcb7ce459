/*
 * Builds the body for replacing an existing vehicle's VIN details. fromVinDetails copies a
 * VinDetails into the request subclass of the same catalogue and leaves the VIN out, because the
 * endpoint names the vehicle by id. Adapter maps the "system" values to the two subclasses.
 */
package com.jalrirel.android.shared.api

import com.jalrirel.android.data.adapters.generic.GenericTypeAdapterFactory
import com.jalrirel.android.data.adapters.generic.Wrapped
import com.jalrirel.android.shared.models.VinDetails
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * New VIN details for an existing vehicle, nested under a "vehicle" key like the create request.
 */
@Wrapped(name = "vehicle")
sealed class UpdateVinDetailsRequest {

    companion object {
        /**
         * Arguments follow each subclass's own parameter order, which differs: AAIA takes year
         * first, Legacy takes it third. Because the when covers both sealed subclasses, adding a
         * VinDetails catalogue stops compilation here until it has a request type.
         */
        fun fromVinDetails(vinDetails: VinDetails): UpdateVinDetailsRequest = when (vinDetails) {
            is VinDetails.Legacy -> Legacy(vinDetails.makeId, vinDetails.modelId, vinDetails.year, vinDetails.styleId)
            is VinDetails.AAIA -> AAIA(vinDetails.year, vinDetails.makeId, vinDetails.modelId, vinDetails.submodelId, vinDetails.engineId)
        }
    }

    /**
     * Keep these keys in step with VinDetails.Adapter, which uses the same legacy and aaia values.
     */
    object Adapter : GenericTypeAdapterFactory<UpdateVinDetailsRequest>(
        UpdateVinDetailsRequest::class.java, typeKey = "system", typeMap = mapOf(
            "legacy" to Legacy::class.java,
            "aaia" to AAIA::class.java
        ))

    /**
     * Every id is nullable, as in VinDetails, so details that still lack optional ids convert
     * without loss.
     */
    @JsonClass(generateAdapter = true)
    data class Legacy(
        @Json(name = "make_id") val makeId: Int?,
        @Json(name = "model_id") val modelId: Int?,
        @Json(name = "year") val year: Int?,
        @Json(name = "legacy_style_id") val styleId: Int?
    ) : UpdateVinDetailsRequest()

    @JsonClass(generateAdapter = true)
    data class AAIA(
        @Json(name = "year") val year: Int?,
        @Json(name = "make_id") val makeId: Int?,
        @Json(name = "model_id") val modelId: Int?,
        @Json(name = "aaia_sub_model_id") val submodelId: Int?,
        @Json(name = "aaia_engine_id") val engineId: Int?
    ) : UpdateVinDetailsRequest()
}
