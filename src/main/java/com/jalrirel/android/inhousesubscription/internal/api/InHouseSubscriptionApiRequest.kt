/*
 * Defines both subscription-creation request bodies and the Moshi factory that writes either one
 * through its base type with a kind label.
 */
package com.jalrirel.android.inhousesubscription.internal.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory

object InHouseSubscriptionApiRequest {
    /** A request is sent as its base type, so its kind goes along under "type". */
    sealed class CreateSubscriptionRequest {
        /**
         * Declared on the base so code can read the user without knowing the kind.
         */
        abstract val userId: Int

        @JsonClass(generateAdapter = true)
        data class External(
            @Json(name = "user_id") override val userId: Int,
            @Json(name = "device_unique_id") val deviceUniqueId: String,
            @Json(name = "activation_code") val activationCode: String
        ) : CreateSubscriptionRequest()

        @JsonClass(generateAdapter = true)
        data class GooglePlay(
            @Json(name = "user_id") override val userId: Int,
            @Json(name = "product_id") val productId: String,
            @Json(name = "purchase_token") val purchaseToken: String
        ) : CreateSubscriptionRequest()
    }

    /**
     * External is labelled external and GooglePlay google_play, and an unregistered subtype fails;
     * GooglePlay(5, "p", "t") becomes
     * {"type":"google_play","user_id":5,"product_id":"p","purchase_token":"t"}.
     */
    val adapterFactory: PolymorphicJsonAdapterFactory<CreateSubscriptionRequest> =
        PolymorphicJsonAdapterFactory.of(CreateSubscriptionRequest::class.java, "type")
            .withSubtype(CreateSubscriptionRequest.External::class.java, "external")
            .withSubtype(CreateSubscriptionRequest.GooglePlay::class.java, "google_play")
}
