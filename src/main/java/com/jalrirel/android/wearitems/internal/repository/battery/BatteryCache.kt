/*
 * In-memory battery source that answers from two lists, picking the record with the latest
 * timestamp for the VIN and tagging it as CACHE. As an object, its lists are shared by every
 * caller for the life of the process.
 */
package com.jalrirel.android.wearitems.internal.repository.battery

import com.jalrirel.android.wearitems.WearItemsRepoResponse
import com.jalrirel.android.wearitems.models.BatteryReplacement
import com.jalrirel.android.wearitems.models.BatteryRestingVoltage

/** Battery records seen while the app runs; the latest for a VIN answers from memory. */
internal object BatteryCache : FetchesBatteryHealth {
    val replacedCache = mutableListOf<BatteryReplacement>()
    val restingVoltageCache = mutableListOf<BatteryRestingVoltage>()

    /**
     * For example, replacements for one VIN reported at 10:00 and 12:00 return the 12:00 record;
     * other VINs are ignored, and an empty match returns notFound.
     */
    override suspend fun getLatestBatteryReplacement(vin: String): WearItemsRepoResponse<BatteryReplacement> =
        replacedCache.filter { it.vehicleVin == vin }.maxByOrNull { it.reportedAt }
            ?.let { WearItemsRepoResponse.Successful(it, WearItemsRepoResponse.Source.CACHE) }
            ?: WearItemsRepoResponse.notFound()

    /**
     * This is ordered by measuredAt, not by report time; on equal timestamps maxByOrNull keeps the
     * first one in the list.
     */
    override suspend fun getLatestRestingVoltage(vin: String): WearItemsRepoResponse<BatteryRestingVoltage> =
        restingVoltageCache.filter { it.vehicleVin == vin }.maxByOrNull { it.measuredAt }
            ?.let { WearItemsRepoResponse.Successful(it, WearItemsRepoResponse.Source.CACHE) }
            ?: WearItemsRepoResponse.notFound()
}
