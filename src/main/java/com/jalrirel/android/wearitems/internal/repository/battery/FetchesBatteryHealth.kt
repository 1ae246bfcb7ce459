/*
 * The two battery reads answered by VIN by any battery source; BatteryCache implements this and
 * answers from memory.
 */
package com.jalrirel.android.wearitems.internal.repository.battery

import com.jalrirel.android.wearitems.WearItemsRepoResponse
import com.jalrirel.android.wearitems.models.BatteryReplacement
import com.jalrirel.android.wearitems.models.BatteryRestingVoltage

internal interface FetchesBatteryHealth {
    suspend fun getLatestBatteryReplacement(vin: String): WearItemsRepoResponse<BatteryReplacement>
    suspend fun getLatestRestingVoltage(vin: String): WearItemsRepoResponse<BatteryRestingVoltage>
}
