/*
 * Serves a vehicle's logbook items page by page, first from an in-memory map, then from the API,
 * and for page one from persisted storage when the network fails. Creating, updating and removing
 * a log go to the API. On success, the cached page-one list is patched with the log the server
 * returned, so later reads show the change without refetching. Network failures come back as error
 * responses instead of being thrown.
 */
package com.jalrirel.android.main.logbook.repository

import com.jalrirel.android.data.api.NetworkException
import com.jalrirel.android.data.serialization.persistance.PersistenceService
import com.jalrirel.android.framework.repository.CacheableResponse
import com.jalrirel.android.framework.repository.Response
import com.jalrirel.android.framework.repository.Source
import com.jalrirel.android.logger.Logger
import com.jalrirel.android.main.logbook.api.LogRequest
import com.jalrirel.android.main.logbook.api.LogbookApi
import com.jalrirel.android.main.logbook.models.Log
import com.jalrirel.android.main.logbook.models.LogbookItem
import kotlinx.coroutines.rx2.await

class DefaultLogbookRepository(
    private val api: LogbookApi,
    private val persistenceService: PersistenceService,
    private val logger: Logger
) : LogbookRepository {
    /**
     * Keyed by (vin, page). Entries are only replaced by a fresh fetch or by the page-one patches
     * below, and nothing here clears them.
     */
    private val cachedLogbookItems = mutableMapOf<Pair<String, Int>, List<LogbookItem>>()

    private fun getLogbookItem(log: Log): LogbookItem {
        // Wraps a log as an item; for example, log id 7 gives item id "LogLogbookItem:7", with
        // createdAt taken from occurredAt.
        return LogbookItem(
            id = "LogLogbookItem:" + log.id,
            vehicleVin = log.vehicleVin,
            type = LogbookItem.Type.LOG.value,
            createdAt = log.occurredAt,
            log = log,
            pinnedService = null
        )
    }

    private fun onCreateLog(log: Log) {
        // If page one of that VIN was never fetched, the Elvis return skips the write, so no
        // one-item page is stored that would later shadow the full API result. Otherwise the new
        // item is appended at the end, unsorted.
        cachedLogbookItems[Pair(log.vehicleVin, 1)] = cachedLogbookItems[Pair(log.vehicleVin, 1)]?.plus(getLogbookItem(log)) ?: return
    }

    private fun onUpdateLog(log: Log) {
        // Swaps any item whose log id matches for a freshly built one; the other items stay as
        // they are.
        cachedLogbookItems[Pair(log.vehicleVin, 1)] = cachedLogbookItems[Pair(log.vehicleVin, 1)]?.map {
            if (it.log?.id == log.id) {
                getLogbookItem(log)
            } else {
                it
            }
        } ?: return
    }

    private fun onRemoveLog(log: Log) {
        // Drops matching items only from page one; any copy cached on a later page is kept.
        cachedLogbookItems[Pair(log.vehicleVin, 1)] = cachedLogbookItems[Pair(log.vehicleVin, 1)]?.filterNot {
            it.log?.id == log.id
        } ?: return
    }

    override suspend fun updateLog(
        log: Log
    ): Response<Log> {
        return try {
            val result = api.updateLog(log.id, LogRequest(log)).await()
            logger.i("successfully updated log", result.data.id, "vin", result.data.vehicleVin)
            // Patches the cache with the server's returned log, not the argument, so the cache
            // holds the stored version.
            onUpdateLog(result.data)
            Response.Success(result.data, Source.API)
        } catch (e: NetworkException) {
            logger.e(e, "There was an issue while updating a log", log, "vin", log.vehicleVin)
            Response.Error(e)
        }
    }

    override suspend fun createLog(
        log: Log
    ): Response<Log> {
        return try {
            val result = api.createLog(LogRequest(log)).await()
            logger.i("successfully created new log", result.data.id, "vin", result.data.vehicleVin)
            onCreateLog(result.data)
            Response.Success(result.data, Source.API)
        } catch (e: NetworkException) {
            logger.e(e, "There was an issue creating a log", log, "vin", log.vehicleVin)
            Response.Error(e)
        }
    }

    override suspend fun removeLog(log: Log): Response<Log> {
        return try {
            val result = api.removeLog(log.id)
                .await()
            logger.i("successfully removed log", result.data.id, "vin", result.data.vehicleVin)
            onRemoveLog(result.data)
            Response.Success(result.data, Source.API)
        } catch (e: NetworkException) {
            logger.e(e, "There was an issue while trying to remove a log", log, "vin", log.vehicleVin)
            Response.Error(e)
        }
    }

    override suspend fun getLogbookItems(vin: String, page: Int): CacheableResponse<List<LogbookItem>> {
        val cached = cachedLogbookItems[Pair(vin, page)]
        // A memory hit skips the network entirely, so a cached page never refreshes while this
        // instance lives.
        if (cached != null) return CacheableResponse.Success(cached, Source.MEMORY)

        return try {
            val data = api.getLogbookItems(vin, page, null).await().data
            cachedLogbookItems[Pair(vin, page)] = data

            // Only the first page is persisted, to serve as an offline fallback
            if (page == 1) {
                persistenceService.setList("/vehicles/${vin}/logbook_items", data, LogbookItem::class.java)
            }

            CacheableResponse.Success(data, Source.API)
        } catch (exception: NetworkException) {
            logger.e(exception, "There was an issue while trying to get the logbook items for vin", vin, "page", page)
            // Falls back only for page one, the only page persisted; when nothing is stored, a
            // plain Error is returned.
            if (page == 1) {
                persistenceService.getList("/vehicles/${vin}/logbook_items", LogbookItem::class.java)?.let {
                    CacheableResponse.ErrorWithFallback(exception, it, Source.DATABASE)
                } ?: CacheableResponse.Error(exception)
            } else {
                CacheableResponse.Error(exception)
            }
        }
    }

}
