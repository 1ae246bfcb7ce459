/*
 * Suspending access to a vehicle's logs: create, update and remove return the log in a Response,
 * while logbook pages come back as a cacheable response.
 */
package com.jalrirel.android.main.logbook.repository

import com.jalrirel.android.framework.repository.CacheableResponse
import com.jalrirel.android.framework.repository.Response
import com.jalrirel.android.main.logbook.models.Log
import com.jalrirel.android.main.logbook.models.LogbookItem

interface LogbookRepository {
    suspend fun createLog(log: Log): Response<Log>

    suspend fun updateLog(log: Log): Response<Log>

    suspend fun removeLog(log: Log): Response<Log>

    /** Page [page] (from 1) of the vehicle's logbook. */
    suspend fun getLogbookItems(vin: String, page: Int): CacheableResponse<List<LogbookItem>>
}
