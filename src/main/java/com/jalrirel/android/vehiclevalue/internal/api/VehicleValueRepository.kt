/*
 * Fetches one vehicle's value by its numeric id, wrapped in Response.
 */
package com.jalrirel.android.vehiclevalue.internal.api

import com.jalrirel.android.framework.repository.Response
import com.jalrirel.android.vehiclevalue.internal.VehicleValue

interface VehicleValueRepository {
    suspend fun getVehicleValue(vehicleId: Int): Response<VehicleValue>
}
