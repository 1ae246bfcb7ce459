/*
 * Mileage reads and writes wrapped in Response; Optional allows a vehicle with no measured
 * mileage.
 */
package com.jalrirel.android.mileage.api

import com.jalrirel.android.data.Optional
import com.jalrirel.android.framework.repository.Response
import com.jalrirel.android.mileage.models.Mileage

interface MileageRepository {
    suspend fun getMeasuredMileage(vin: String): Response<Optional<Mileage>>

    suspend fun createMileage(request: CreateMileageRequest): Response<Mileage>
}
