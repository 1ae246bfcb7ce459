/*
 * Declares where the device is, which may be unknown, giving null, and how far apart two
 * coordinates are. A LastLocationProvider gives the last fix, and either fine or coarse permission
 * counts as enough.
 */
package com.jalrirel.android.data.location

import android.Manifest
import android.location.Location
import com.jalrirel.android.data.models.Coordinate
import com.jalrirel.android.permission.PermissionChecker

interface LocationService {
    fun getDistanceMeters(from: Coordinate, to: Coordinate): Double

    suspend fun getLocation(): Coordinate?

    interface LastLocationProvider {
        val permissionChecker: PermissionChecker

        suspend fun getLastLocation(): Location?

        fun hasLocationPermission(): Boolean =
            permissionChecker.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) ||
                permissionChecker.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    }
}
