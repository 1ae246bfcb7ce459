/*
 * Oil operations that DefaultWearItemsRepository delegates to; the module fills this with
 * OilNetwork alone, so no cache or storage sits in front of oil reads.
 */
package com.jalrirel.android.wearitems.internal.repository.oil

import com.jalrirel.android.wearitems.WearItemsRepoResponse
import com.jalrirel.android.wearitems.apirequest.CreateOilReplacementRequest
import com.jalrirel.android.wearitems.models.OilReplacement

internal interface OilRepository {
    suspend fun createOilReplacement(request: CreateOilReplacementRequest): WearItemsRepoResponse<OilReplacement>
    suspend fun getOilReplacement(vin: String): WearItemsRepoResponse<OilReplacement>
}
