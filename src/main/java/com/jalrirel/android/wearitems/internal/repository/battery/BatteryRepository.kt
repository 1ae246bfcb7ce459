/*
 * Internal battery contract: it adds two suspending write operations to the reads inherited from
 * FetchesBatteryHealth, and each result is wrapped in WearItemsRepoResponse.
 */
package com.jalrirel.android.wearitems.internal.repository.battery

import com.jalrirel.android.wearitems.WearItemsRepoResponse
import com.jalrirel.android.wearitems.apirequest.BatteryReplacementRequest
import com.jalrirel.android.wearitems.apirequest.BatteryRestingVoltageRequest
import com.jalrirel.android.wearitems.models.BatteryReplacement
import com.jalrirel.android.wearitems.models.BatteryRestingVoltage

internal interface BatteryRepository: FetchesBatteryHealth {
    /**
     * Each write takes a request type and yields the matching model type, or an Unsuccessful
     * response.
     */
    suspend fun updateReplaced(request: BatteryReplacementRequest): WearItemsRepoResponse<BatteryReplacement>
    suspend fun updateRestingVoltage(request: BatteryRestingVoltageRequest): WearItemsRepoResponse<BatteryRestingVoltage>
}
