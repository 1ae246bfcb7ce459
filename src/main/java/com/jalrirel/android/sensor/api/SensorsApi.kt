/*
 * Retrofit declaration of the backend's sensor endpoints. Each call returns one RxJava Single
 * holding one of the backend's response wrappers: Unpaged, Paged or Normal.
 */
package com.jalrirel.android.sensor.api

import com.jalrirel.android.data.api.models.ApiResponse
import com.jalrirel.android.sensor.models.CreateSensorRequest
import com.jalrirel.android.sensor.models.Sensor
import com.jalrirel.android.sensor.models.SensorLastSeen
import com.jalrirel.android.sensor.models.UpdateSensorRequest
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface SensorsApi {
    @GET("sensors/{id}/last_seen")
    fun getLastSeenForSensor(@Path("id") sensorId: Int): Single<ApiResponse.Unpaged<SensorLastSeen>>

    /**
     * Looks up by the vehicle's VIN, not by sensor id.
     */
    @GET("vehicles/{vin}/sensor_last_seen")
    fun getLastSeenForVin(@Path("vin") vin: String): Single<ApiResponse.Unpaged<SensorLastSeen>>

    /**
     * Paged: the caller passes page and per_page and has to request again to get later pages. The
     * results are filtered by both the device's unique id and the user.
     */
    @GET("sensors")
    fun getSensorsForDevice(
        @Query("device_unique_id") deviceUniqueId: String,
        @Query("user_id") userId: Int,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int
    ): Single<ApiResponse.Paged<Sensor>>

    @POST("sensors")
    fun createSensor(@Body request: CreateSensorRequest): Single<ApiResponse.Normal<Sensor>>

    /**
     * removeSensor and updateSensor both answer with a Sensor inside a Normal response.
     */
    @DELETE("sensors/{id}")
    fun removeSensor(@Path("id") sensorId: Int): Single<ApiResponse.Normal<Sensor>>

    @PUT("sensors/{id}")
    fun updateSensor(@Path("id") sensorId: Int, @Body request: UpdateSensorRequest): Single<ApiResponse.Normal<Sensor>>
}
