package com.jalrirel.android.session.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Device properties.
 *
 * @property uniqueId             The unique id used to identify the device on the user’s
 *                                                     account.
 * @property notificationToken    The token that is used to send notifications to this
 *                                                     user’s device.
 * @property platform             The mobile type for the given device.
 * @property osVersion        The OS version being used.
 * @property model            The model of the device.
 * @property appVersion       The app version.
 *
 */
@JsonClass(generateAdapter = true)
data class Device(
    @Json(name = "unique_id")
    val uniqueId: String,
    @Json(name = "notification_id")
    val notificationToken: String?,
    @Json(name = "platform")
    val platform: Platform,
    @Json(name = "os_version")
    val osVersion: String,
    @Json(name = "model")
    val model: String?,
    @Json(name = "app_version")
    val appVersion: String

) {
    enum class Platform {
        /**
         * Gives the platform a named fallback value distinct from the two real mobile platforms.
         */
        @Json(name = "unknown")
        UNKNOWN,

        @Json(name = "android")
        ANDROID,

        @Json(name = "ios")
        IOS
    }

}
