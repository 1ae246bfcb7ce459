/*
 * Suspending access to RepairPal bookings, time slots and shop searches with results wrapped in
 * Response, plus a shop lookup by id that is not suspending.
 */
package com.jalrirel.android.findmechanic.repositories

import com.jalrirel.android.data.models.Coordinate
import com.jalrirel.android.findmechanic.data.api.FindMechanicApiRequest
import com.jalrirel.android.findmechanic.data.models.RepairPalShop
import com.jalrirel.android.findmechanic.data.models.ScheduleSlot
import com.jalrirel.android.framework.repository.Response

interface RepairPalRepository {
    suspend fun createRepairPalAppointment(request: FindMechanicApiRequest.RepairPalAppointmentRequest): Response<Unit>

    /**
     * Returns a non-null shop, so callers pass ids of shops already loaded, as the details screen
     * does.
     */
    fun getCachedShopById(id: String): RepairPalShop

    suspend fun getRepairPalTimeSlots(repairShopId: String, vin: String): Response<List<ScheduleSlot>>

    suspend fun searchForRepairShops(center: Coordinate, radiusMeters: Int, page: Int): Response<List<RepairPalShop>>
}
