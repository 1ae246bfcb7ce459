/*
 * Moshi-parsed quantity chosen of one product, as sent in session updates and checkout requests.
 */
package com.jalrirel.android.buyparts.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductSelection(
    @Json(name = "product_id") val productId: String,
    @Json(name = "quantity") val quantity: Int
)
