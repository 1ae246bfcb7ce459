/*
 * Wraps the RepairPal API calls for booking appointments, loading time slots and searching shops,
 * and turns each result into a Response. Two in-memory maps hold results: time slots keyed by shop
 * id and vin, and shops keyed by id, which are filled by searches. getCachedShopById only finds
 * shops that an earlier search has returned. Network errors become Response.Error, and API errors
 * other than UNPROCESSABLE are rethrown to the caller.
 */
package com.jalrirel.android.findmechanic.repositories

import com.jalrirel.android.data.api.NetworkException
import com.jalrirel.android.data.api.models.ApiException
import com.jalrirel.android.data.models.Coordinate
import com.jalrirel.android.findmechanic.data.api.FindMechanicApiRequest
import com.jalrirel.android.findmechanic.data.api.RepairPalApi
import com.jalrirel.android.findmechanic.data.models.RepairPalShop
import com.jalrirel.android.findmechanic.data.models.ScheduleSlot
import com.jalrirel.android.framework.repository.Response
import com.jalrirel.android.framework.repository.Source
import com.jalrirel.android.logger.Logger
import com.jalrirel.android.utils.MeasurementUnit
import com.jalrirel.android.utils.UnitConversion
import kotlinx.coroutines.rx2.await
import kotlin.math.ceil

/**
 * a default implementation for the [RepairPalRepository]
 */
class DefaultRepairPalRepository(
    private val api: RepairPalApi,
    private val logger: Logger,
    ) : RepairPalRepository {

    /**
     * Time slots per (repairShopId, vin) pair; this class never removes or refreshes an entry, so
     * later calls for the same pair are served from memory.
     */
    private val cachedTimeSlots: MutableMap<Pair<String, String>, List<ScheduleSlot>> = mutableMapOf()

    /**
     * Shops by id, filled by each search; a shop returned again under the same id overwrites the
     * earlier one.
     */
    private val cachedRepairPalShops: MutableMap<String, RepairPalShop> = mutableMapOf()

    /**
     * Create an appointment on Repair Pal
     */
    override suspend fun createRepairPalAppointment(
        request: FindMechanicApiRequest.RepairPalAppointmentRequest
    ): Response<Unit> {
        // Success carries Unit because only the completion of the call matters.
        return try {
            api.createRepairPalAppointment(request).await()
            Response.Success(Unit, Source.API)
        } catch (e: NetworkException) {
            logger.e(e, "network error while trying to create a repair pal appointment")
            Response.Error(e)
        } catch (e: ApiException) {
            // Only UNPROCESSABLE becomes an error response; any other ApiException type is
            // rethrown and leaves the method.
            when (e.error.type) {
                ApiException.Type.UNPROCESSABLE -> {
                    logger.e(e, "appointment request was rejected by repair pal")
                    Response.Error(e)
                }
                else -> throw e
            }
        }
    }

    /**
     * Throws IllegalArgumentException when the id was not returned by any earlier
     * searchForRepairShops call.
     */
    override fun getCachedShopById(id: String): RepairPalShop {
        return cachedRepairPalShops[id] ?: throw IllegalArgumentException("No repair shop for this id!!")
    }

    /**
     * loads available time slots from a repair shop
     *
     * @param repairShopId the repair shop that we want to load time slots from
     */
    override suspend fun getRepairPalTimeSlots(repairShopId: String, vin: String): Response<List<ScheduleSlot>> {
        // A cache hit returns before any network call and is marked with Source.MEMORY.
        cachedTimeSlots[Pair(repairShopId,vin)]?.let{
            return Response.Success(it, Source.MEMORY)
        }

        return try {
            val data = api.getRepairPalTimeSlots(repairShopId, vin)
                .await()
                .data

            // The result is stored only after a successful fetch, so a failed call leaves no entry
            // and is retried next time.
            cachedTimeSlots[Pair(repairShopId, vin)] = data

            Response.Success(data, Source.API)
        } catch (e : NetworkException){
            logger.e("Error while trying to fetch repair pal time slots", repairShopId, vin)
            Response.Error(e)
        } catch (e: ApiException) {
            when (e.error.type) {
                ApiException.Type.UNPROCESSABLE -> {
                    logger.e(e, "something went wrong on Repair Pal's end for getting time slots")
                    Response.Error(e)
                }
                else -> throw e
            }
        }
    }

    /**
     * Load list of RepairPalShops from Repair Pal API
     *
     * @param center central starting point for shop search
     * @param radiusMeters radiusMeters of search from center point
     * @param page page of search results to return
     */
    override suspend fun searchForRepairShops(
        center: Coordinate,
        radiusMeters: Int,
        page: Int
    ): Response<List<RepairPalShop>> {
        return try{
            logger.i("loading repair shops", "radius (m)", radiusMeters, "page", page)

            // Metres are turned into kilometres and then into miles, so 5000 m becomes 5.0 km,
            // about 3.1 miles, which the ceil below sends as 4.
            val radiusMiles = UnitConversion
                .getConverter(MeasurementUnit.Kilometers, MeasurementUnit.Miles)
                .convert(radiusMeters / 1000.0)

            // The API takes whole miles, so the radius is rounded up to cover all of it.
            val response = api.getRepairPalShops(
                center.lat,
                center.lng,
                ceil(radiusMiles).toInt(),
                page,
                null
            ).await()

            val repairPalShopData = response.data

            // Keyed by shop id for the getCachedShopById lookup; if one page holds duplicate ids,
            // the last one wins.
            val repairPalShops = repairPalShopData.associateBy {
                it.id
            }

            // Adds to the map across pages and searches without clearing older entries.
            cachedRepairPalShops.putAll(repairPalShops)

            // Returns the list as received from the API, not the map keyed by id.
            Response.Success(value = response.data, source = Source.API)

        } catch (e : NetworkException){
            // Only NetworkException is caught here, so an ApiException propagates to the caller.
            Response.Error(e)
        }
    }
}
