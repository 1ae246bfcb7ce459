/*
 * Suspending AAIA lookups, one per step of the year, make, model, submodel, engine chain, each
 * answered as a framework Response holding the list to choose from.
 */
package com.jalrirel.android.completevindetails.api.aaia

import com.jalrirel.android.completevindetails.models.aaia.Engine
import com.jalrirel.android.completevindetails.models.aaia.Make
import com.jalrirel.android.completevindetails.models.aaia.Model
import com.jalrirel.android.completevindetails.models.aaia.Submodel
import com.jalrirel.android.completevindetails.models.aaia.Year
import com.jalrirel.android.framework.repository.Response

interface AAIARepository {
    /**
     * Years need no prior choice; each later call takes every id chosen before it.
     */
    suspend fun getYears(): Response<List<Year>>
    suspend fun getMakes(year: Int): Response<List<Make>>
    suspend fun getModels(year: Int, makeId: Int): Response<List<Model>>
    suspend fun getSubmodels(year: Int, makeId: Int, modelId: Int): Response<List<Submodel>>
    suspend fun getEngines(year: Int, makeId: Int, modelId: Int, submodelId: Int): Response<List<Engine>>
}
