/*
 * Moshi-generated JSON model holding low and high cost bounds.
 */
package com.jalrirel.android.identifix.models

import com.jalrirel.android.data.models.Money
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CostEstimate(
    @Json(name = "cost_low") val low: Money,
    @Json(name = "cost_high") val high: Money
) {

    /**
     * Joins both formatted amounts with a hyphen and no spaces.
     */
    fun toPriceRangeString(): String = "${low.format()}-${high.format()}"
}
