/*
 * Models a VIN's decoded vehicle in two catalogue variants, which Moshi picks by the "system" key.
 * Each variant answers two checks: whether it can create a vehicle and whether any optional id is
 * still missing. Both variants require the same three ids and differ only in their optional ones.
 */
package com.jalrirel.android.shared.models

import com.jalrirel.android.data.adapters.generic.GenericTypeAdapterFactory
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * What is known of a VIN's vehicle, by the catalogue ("system") its ids come from. Make, model
 * and year are required to create a vehicle; the rest is optional.
 */
sealed class VinDetails {
    abstract val vin: String

    /**
     * True when make, model or year is null, whatever the optional ids hold.
     */
    abstract fun isAnyRequiredInfoMissing(): Boolean
    /**
     * Also true whenever isAnyRequiredInfoMissing is true, so a false here means every field is
     * set.
     */
    abstract fun isAnyInfoMissing(): Boolean

    /**
     * Same keys as UpdateVinDetailsRequest.Adapter.
     */
    object Adapter : GenericTypeAdapterFactory<VinDetails>(
        VinDetails::class.java, typeKey = "system", typeMap = mapOf(
            "legacy" to Legacy::class.java,
            "aaia" to AAIA::class.java
        ))

    @JsonClass(generateAdapter = true)
    data class Legacy(
        @Json(name = "vin") override val vin: String,
        @Json(name = "make_id") val makeId: Int?,
        @Json(name = "model_id") val modelId: Int?,
        @Json(name = "year") val year: Int?,
        @Json(name = "legacy_style_id") val styleId: Int?
    ) : VinDetails() {
        override fun isAnyRequiredInfoMissing() = makeId == null || modelId == null || year == null
        /**
         * Only styleId is optional here: make 1, model 2, year 2015 and a null styleId give
         * required false but any true.
         */
        override fun isAnyInfoMissing() = isAnyRequiredInfoMissing() || styleId == null
    }

    @JsonClass(generateAdapter = true)
    data class AAIA(
        @Json(name = "vin") override val vin: String,
        @Json(name = "make_id") val makeId: Int?,
        @Json(name = "model_id") val modelId: Int?,
        @Json(name = "year") val year: Int?,
        @Json(name = "aaia_sub_model_id") val submodelId: Int?,
        @Json(name = "aaia_engine_id") val engineId: Int?
    ) : VinDetails() {
        override fun isAnyRequiredInfoMissing() = makeId == null || modelId == null || year == null
        /**
         * Both extra ids are optional: a null submodel or a null engine alone makes this true.
         */
        override fun isAnyInfoMissing() = isAnyRequiredInfoMissing() || submodelId == null || engineId == null
    }
}
