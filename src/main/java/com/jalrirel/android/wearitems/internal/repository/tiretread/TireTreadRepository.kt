/*
 * Declares the suspend contract for creating one tire tread wear record and for listing the
 * records for a vin. Both outcomes are wrapped in WearItemsRepoResponse, so callers check success
 * or failure on that value.
 */
package com.jalrirel.android.wearitems.internal.repository.tiretread

import com.jalrirel.android.wearitems.WearItemsRepoResponse
import com.jalrirel.android.wearitems.apirequest.CreateTireTreadWearRequest
import com.jalrirel.android.wearitems.models.TireTread

internal interface TireTreadRepository {

    suspend fun createTireTread(request: CreateTireTreadWearRequest):
        WearItemsRepoResponse<TireTread>
    suspend fun getTireTreads(vin: String): WearItemsRepoResponse<List<TireTread>>
}
