package com.jalrirel.android.pushnotifications.api

import com.jalrirel.android.session.models.Device
import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The body is sent as {"device": ...}; the Completable does nothing until subscribed.
 */
interface PushNotificationApi {
    /** Registers the device, with the token pushes reach it by, on the user's account. */
    @PUT("users/{id}/devices")
    fun updateDevice(@Path("id") userId: Int, @Body device: Map<String, Device>): Completable
}
