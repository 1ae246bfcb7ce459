/*
 * JSON body, through a generated Moshi adapter, that sets a buy parts session's state together
 * with its full list of product selections.
 */
package com.jalrirel.android.buyparts.internal.api.request

import com.jalrirel.android.buyparts.models.PartsBuyingSession
import com.jalrirel.android.buyparts.models.ProductSelection
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateSessionRequest(
    @Json(name = "state") val state: PartsBuyingSession.State,
    @Json(name = "selections") val selections: List<ProductSelection>
)
