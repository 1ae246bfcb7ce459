/*
 * Moshi-parsed product with a string id and the title shown in product rows.
 */
package com.jalrirel.android.buyparts.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Product(
    @Json(name = "id") val id: String,
    @Json(name = "title") val title: String
)
