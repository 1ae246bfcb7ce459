/*
 * A Retrofit call that asks the backend for a coordinate for the requesting address, read from the
 * data field of a normal envelope as an Rx Single.
 */
package com.jalrirel.android.data.location.geoip

import com.jalrirel.android.data.api.models.ApiResponse
import com.jalrirel.android.data.models.Coordinate
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import io.reactivex.Single
import retrofit2.http.GET

interface GeoIpApi {
    /**
     * Where the backend places the address this request came from.
     */
    @GET("geo_ip")
    fun getMyLocation(): Single<ApiResponse.Normal<GeoIpLocation>>

    @JsonClass(generateAdapter = true)
    data class GeoIpLocation(@Json(name = "coordinate") val coordinate: Coordinate)
}
