/*
 * A backend subscription, carried as JSON with just its product.
 */
package com.jalrirel.android.inhousesubscription.external

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InHouseSubscription(val product: String)
