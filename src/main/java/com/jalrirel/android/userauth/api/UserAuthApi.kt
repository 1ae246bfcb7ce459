/*
 * Retrofit declarations for the account endpoints. Register, login and users/me return the wrapped
 * User. Logout only completes or fails.
 */
package com.jalrirel.android.userauth.api

import com.jalrirel.android.data.api.models.ApiResponse
import com.jalrirel.android.user.User
import com.jalrirel.android.userauth.RegisterRequest
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST

interface UserAuthApi {
    @POST("users")
    fun register(@Body request: RegisterRequest): Single<ApiResponse.Normal<User>>

    @GET("users/me")
    fun getCurrentUser(): Single<ApiResponse.Normal<User>>

    @POST("sessions")
    fun login(@Body request: StandardLoginRequest): Single<ApiResponse.Normal<User>>

    @DELETE("sessions")
    fun logout(): Completable
}
