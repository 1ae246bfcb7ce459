/*
 * Adds a suspending create call to the FetchesWiperReplacements read contract, so one
 * implementation both lists and creates replacements.
 */
package com.jalrirel.android.wearitems.internal.repository.wiperwear

import com.jalrirel.android.wearitems.WearItemsRepoResponse
import com.jalrirel.android.wearitems.apirequest.CreateWiperReplacementRequest
import com.jalrirel.android.wearitems.models.WiperReplacement

interface WiperReplacementRepository: FetchesWiperReplacements {
    suspend fun createWiperReplacement(request: CreateWiperReplacementRequest): WearItemsRepoResponse<WiperReplacement>
}
