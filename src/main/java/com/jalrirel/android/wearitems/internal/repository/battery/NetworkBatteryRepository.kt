/*
 * Reads and writes battery replacement and resting-voltage records for a vin through BatteryApi,
 * and wraps each result in a WearItemsRepoResponse. Each method awaits one Rx call, so it must run
 * inside a coroutine. Both reads request the same battery health payload and pick out one field,
 * answering NotFound when that field is null. A NetworkException is logged and wrapped by
 * WearItemsRepoResponse.error, while any other exception reaches the caller.
 */
package com.jalrirel.android.wearitems.internal.repository.battery

import com.jalrirel.android.data.api.NetworkException
import com.jalrirel.android.logger.Logger
import com.jalrirel.android.wearitems.WearItemsRepoResponse
import com.jalrirel.android.wearitems.apirequest.BatteryReplacementRequest
import com.jalrirel.android.wearitems.apirequest.BatteryRestingVoltageRequest
import com.jalrirel.android.wearitems.internal.api.BatteryApi
import com.jalrirel.android.wearitems.internal.models.BatteryHealth
import com.jalrirel.android.wearitems.models.BatteryReplacement
import com.jalrirel.android.wearitems.models.BatteryRestingVoltage
import kotlinx.coroutines.rx2.await

internal class NetworkBatteryRepository(
    private val api: BatteryApi,
    private val logger: Logger
) : BatteryRepository {

    override suspend fun getLatestBatteryReplacement(vin: String): WearItemsRepoResponse<BatteryReplacement> {
        return try {
            // await suspends until the Rx source emits; an Rx error is thrown here, so a
            // NetworkException lands in the catch below.
            val res = api.getBatteryHealth(vin).await()
            val batteryHealth: BatteryHealth = res.data

            val replacement = batteryHealth.replacement
            val source = WearItemsRepoResponse.Source.API
            // A null field is reported as NotFound rather than as an error, and source is used
            // only on the success branch.
            if (replacement == null)
                WearItemsRepoResponse.Unsuccessful.NotFound()
            else WearItemsRepoResponse.Successful(replacement, source)
        } catch (e: NetworkException) {
            logger.e(e, "Error while fetching replacement date for battery")
            WearItemsRepoResponse.error(e)
        }
    }

    override suspend fun getLatestRestingVoltage(vin: String): WearItemsRepoResponse<BatteryRestingVoltage> {
        return try {
            val res = api.getBatteryHealth(vin).await()
            val batteryHealth: BatteryHealth = res.data

            // This is the same request as the replacement read, with only the picked field
            // differing, so each read makes its own round trip.
            val reading = batteryHealth.restingVoltage
            val source = WearItemsRepoResponse.Source.API
            if (reading == null)
                WearItemsRepoResponse.Unsuccessful.NotFound()
            else WearItemsRepoResponse.Successful(reading, source)
        } catch (e: NetworkException) {
            logger.e(e, "Error while fetching resting voltage")
            WearItemsRepoResponse.error(e)
        }
    }

    override suspend fun updateReplaced(request: BatteryReplacementRequest): WearItemsRepoResponse<BatteryReplacement> {
        return try {
            val res = api.updateBatteryReplacement(request).await()
            // The response data goes to fromApi as it is; unlike the reads, no null check is made
            // here.
            WearItemsRepoResponse.fromApi(res.data)
        } catch (e: NetworkException) {
            logger.e(e, "Error while updating battery date replaced")
            WearItemsRepoResponse.error(e)
        }
    }

    override suspend fun updateRestingVoltage(request: BatteryRestingVoltageRequest): WearItemsRepoResponse<BatteryRestingVoltage> {
        return try {
            val res = api.updateBatteryRestingVoltage(request).await()

            WearItemsRepoResponse.fromApi(res.data)
        } catch (e: NetworkException) {
            logger.e(e, "Error while trying to update resting voltage")
            WearItemsRepoResponse.error(e)
        }
    }
}
