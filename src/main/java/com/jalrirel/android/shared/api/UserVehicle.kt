/*
 * Ties a vehicle to its user id for per-user filtering.
 */
package com.jalrirel.android.shared.api

import com.jalrirel.android.shared.models.Vehicle
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserVehicle(val userId: Int, val vehicle: Vehicle)
