/*
 * Answers the FetchesBatteryHealth queries from lists held in a PersistenceService and tags each
 * hit with Source.STORAGE. Each query loads the whole list under its key, keeps entries for the
 * given VIN and returns the newest one. When nothing matches, the result is NotFound. Nothing here
 * writes to the lists.
 */
package com.jalrirel.android.wearitems.internal.repository.battery

import com.jalrirel.android.data.serialization.persistance.PersistenceService
import com.jalrirel.android.wearitems.WearItemsRepoResponse
import com.jalrirel.android.wearitems.models.BatteryReplacement
import com.jalrirel.android.wearitems.models.BatteryRestingVoltage

internal class BatteryStorage(val persistenceService: PersistenceService): FetchesBatteryHealth {

    override suspend fun getLatestBatteryReplacement(vin: String): WearItemsRepoResponse<BatteryReplacement> {
        // The newest entry is chosen by reportedAt, not by replacement date. On a tie, maxByOrNull
        // keeps the first equal entry in stored order.
        val latest = getReplacedStorage().filter { it.vehicleVin == vin }.maxByOrNull { it.reportedAt }
        return when(latest) {
            null -> WearItemsRepoResponse.Unsuccessful.NotFound()
            else -> WearItemsRepoResponse.Successful(latest, WearItemsRepoResponse.Source.STORAGE)
        }
    }

    override suspend fun getLatestRestingVoltage(vin: String): WearItemsRepoResponse<BatteryRestingVoltage> {
        // Ranked by measuredAt. For example, readings at 09:00 and 12:00 for this VIN return the
        // 12:00 one.
        val latest = getVoltageStorage().filter { it.vehicleVin == vin }.maxByOrNull { it.measuredAt }
        return when(latest) {
            null -> WearItemsRepoResponse.Unsuccessful.NotFound()
            else -> WearItemsRepoResponse.Successful(latest, WearItemsRepoResponse.Source.STORAGE)
        }
    }

    fun getReplacedStorage(): List<BatteryReplacement> {
        // A null from getList becomes an empty list, so the queries return NotFound instead of
        // failing.
        return persistenceService.getList(REPLACED_KEY,
            BatteryReplacement::class.java) ?: emptyList()
    }

    fun getVoltageStorage(): List<BatteryRestingVoltage> {
        return persistenceService.getList(VOLTAGE_KEY,
            BatteryRestingVoltage::class.java) ?: emptyList()
    }

    companion object {
        /**
         * Changing these keys leaves lists saved under the old keys unread.
         */
        const val REPLACED_KEY = "BatteryStorageReplacedKey"
        const val VOLTAGE_KEY = "BatteryStorageVoltageKey"
    }
}
