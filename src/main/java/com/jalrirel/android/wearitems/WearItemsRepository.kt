/*
 * Declares the suspend operations the wear-item pages run for one vehicle, each keyed by VIN or
 * taking a request body and answering with a WearItemsRepoResponse. DefaultWearItemsRepository
 * implements it by delegating each group to a battery, oil, tire tread or wiper repository.
 */
package com.jalrirel.android.wearitems

import com.jalrirel.android.wearitems.apirequest.BatteryReplacementRequest
import com.jalrirel.android.wearitems.apirequest.BatteryRestingVoltageRequest
import com.jalrirel.android.wearitems.apirequest.CreateOilReplacementRequest
import com.jalrirel.android.wearitems.apirequest.CreateTireTreadWearRequest
import com.jalrirel.android.wearitems.models.BatteryReplacement
import com.jalrirel.android.wearitems.models.BatteryRestingVoltage
import com.jalrirel.android.wearitems.models.OilReplacement
import com.jalrirel.android.wearitems.models.TireTread
import com.jalrirel.android.wearitems.models.WiperReplacement

/** Every wear item of a vehicle: battery, oil, tire treads and wipers. */
interface WearItemsRepository {
    /**
     * The in-memory battery source answers with the reading that has the latest measuredAt.
     */
    suspend fun getLatestRestingVoltage(vin: String): WearItemsRepoResponse<BatteryRestingVoltage>
    /**
     * The in-memory battery source answers with the record that has the latest reportedAt, not the
     * latest replacement date.
     */
    suspend fun getLatestBatteryReplacement(vin: String): WearItemsRepoResponse<BatteryReplacement>
    suspend fun updateReplaced(request: BatteryReplacementRequest): WearItemsRepoResponse<BatteryReplacement>
    suspend fun updateRestingVoltage(request: BatteryRestingVoltageRequest): WearItemsRepoResponse<BatteryRestingVoltage>
    suspend fun getOilReplacement(vin: String): WearItemsRepoResponse<OilReplacement>
    suspend fun createOilReplacement(request: CreateOilReplacementRequest): WearItemsRepoResponse<OilReplacement>
    /**
     * This can return several readings per tire; latestByPosition narrows the list to one per
     * position.
     */
    suspend fun getTireTreads(vin: String): WearItemsRepoResponse<List<TireTread>>
    suspend fun createTireTread(request: CreateTireTreadWearRequest): WearItemsRepoResponse<TireTread>
    /**
     * This returns the whole list, not just the latest record.
     */
    suspend fun getWiperReplacements(vin: String): WearItemsRepoResponse<List<WiperReplacement>>
}
