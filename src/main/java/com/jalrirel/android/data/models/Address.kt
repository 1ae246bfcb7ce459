/*
 * Holds a postal address exchanged as JSON. Moshi maps snake_case keys such as province_code and
 * zip, and only address2 may be null.
 */
package com.jalrirel.android.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Address(
    @Json(name = "address1") val address1: String,
    @Json(name = "address2") val address2: String?,
    @Json(name = "city") val city: String,
    @Json(name = "province_code") val provinceCode: String,
    @Json(name = "zip") val zipCode: String,
    @Json(name = "country_code") val countryCode: String
)
