/*
 * Resolves the device's coordinates, preferring the last known fused location and otherwise asking
 * a geo-IP endpoint, and measures distances between coordinates. getLocation checks permission
 * before calling getRealLocation, and a null from both sources reaches the caller as a null
 * Coordinate.
 */
package com.jalrirel.android.data.location

import android.location.Location
import com.jalrirel.android.data.api.NetworkException
import com.jalrirel.android.data.api.models.ApiException
import com.jalrirel.android.data.api.models.ApiResponse
import com.jalrirel.android.data.location.geoip.GeoIpApi
import com.jalrirel.android.data.models.Coordinate
import com.jalrirel.android.logger.Logger
import kotlinx.coroutines.rx2.await

class FusedLocationOrGeoIpService(
    private val lastLocationProvider: LocationService.LastLocationProvider,
    private val geoIpApi: GeoIpApi,
    private val logger: Logger
) : LocationService {

    override fun getDistanceMeters(from: Coordinate, to: Coordinate): Double {
        // Location.distanceBetween writes into this array; with one slot it fills only the
        // distance in meters, not the bearings.
        val results = FloatArray(1)
        Location.distanceBetween(
            from.lat, from.lng,
            to.lat, to.lng, results
        )
        return results[0].toDouble()
    }

    // Falls back to geo-ip when location permission is missing or no last location is known
    override suspend fun getLocation() =
        if (lastLocationProvider.hasLocationPermission())
            getRealLocation() ?: getGeoLocation()
        else getGeoLocation()

    private suspend fun getGeoLocation(): Coordinate? =
        try {
            (geoIpApi.getMyLocation().await() as ApiResponse.Normal).data.coordinate
        } catch (e: ApiException) {
            logger.w(e, "problem loading geo-ip")
            null
        } catch (e: NetworkException) {
            logger.w(e, "problem loading geo-ip")
            null
        }

    /**
     * Only latitude and longitude are copied; the Location's accuracy, altitude and time are
     * dropped.
     */
    private suspend fun getRealLocation() =
        lastLocationProvider.getLastLocation()?.let { location ->
            Coordinate(lat = location.latitude, lng = location.longitude)
        }
}
