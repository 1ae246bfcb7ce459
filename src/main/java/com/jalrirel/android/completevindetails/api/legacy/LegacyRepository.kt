/*
 * Suspending legacy catalogue lookups in make, model, year, style order, each answered as a
 * framework Response of the list to choose from; DefaultLegacyRepository is bound to it.
 */
package com.jalrirel.android.completevindetails.api.legacy

import com.jalrirel.android.completevindetails.models.legacy.Make
import com.jalrirel.android.completevindetails.models.legacy.Model
import com.jalrirel.android.completevindetails.models.legacy.Style
import com.jalrirel.android.completevindetails.models.legacy.Year
import com.jalrirel.android.framework.repository.Response

interface LegacyRepository {
    suspend fun getMakes(): Response<List<Make>>
    suspend fun getModels(makeId: Int): Response<List<Model>>
    suspend fun getYears(makeId: Int, modelId: Int): Response<List<Year>>
    /**
     * yearId is the model year, matching the legacy Year ids.
     */
    suspend fun getStyles(makeId: Int, modelId: Int, yearId: Int): Response<List<Style>>
}
