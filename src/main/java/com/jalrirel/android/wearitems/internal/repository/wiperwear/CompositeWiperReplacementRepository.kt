/*
 * Wiper replacement records are read from the cache first, then the network, then storage, and the
 * first success is returned. Creating a record goes only to the network. Each record the network
 * returns successfully is reported into the cache and into the persisted list under
 * WiperReplacementStorage.KEY, so storage can answer when the network fails.
 */
package com.jalrirel.android.wearitems.internal.repository.wiperwear

import com.jalrirel.android.wearitems.WearItemsRepoResponse
import com.jalrirel.android.wearitems.apirequest.CreateWiperReplacementRequest
import com.jalrirel.android.wearitems.models.WiperReplacement
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class CompositeWiperReplacementRepository(
    private val network: NetworkWiperReplacementRepository,
    private val cache: WiperReplacementCache,
    private val storage: WiperReplacementStorage
) : WiperReplacementRepository {
    /**
     * Only reads take this lock; creates and their report calls run outside it.
     */
    private val mutex = Mutex()

    override suspend fun createWiperReplacement(
        request: CreateWiperReplacementRequest
    ): WearItemsRepoResponse<WiperReplacement> {
        // A failed create is returned unchanged and nothing is written.
        return when (val res = network.createWiperReplacement(request)) {
            is WearItemsRepoResponse.Successful -> {
                report(res.payload)
                res
            }
            else -> res
        }
    }

    override suspend fun getWiperReplacements(vin: String): WearItemsRepoResponse<List<WiperReplacement>> {
        return mutex.withLock {
            // check cache
            val cRes = cache.getWiperReplacements(vin)
            // A cache hit returns without any network or storage call.
            if (cRes is WearItemsRepoResponse.Successful) return cRes

            // check network
            val nRes = network.getWiperReplacements(vin)
            // On failure, fall through to storage; if storage also fails, the network's error is
            // returned, not storage's.
            when (nRes) {
                is WearItemsRepoResponse.Successful -> {
                    nRes.payload.forEach { report(it) }
                    return nRes
                }
                else -> Unit
            }

            // check storage
            when (val sRes = storage.getWiperReplacements(vin)) {
                is WearItemsRepoResponse.Successful -> return sRes
                else -> Unit
            }

            // nothing succeeded, hand back the network failure
            nRes
        }
    }

    /**
     * Appends in place of an equal stored item, so a VIN fetched twice stores its items once.
     */
    private fun report(replacement: WiperReplacement) {
        cache.reportWiperReplacement(replacement)
        // A null list is treated as empty, so the first report starts the list.
        val list = storage.persistenceService.getList(
            key = WiperReplacementStorage.KEY,
            clazz = WiperReplacement::class.java
        ) ?: listOf()

        // Only the first equal element is removed: with [A, B] and an item equal to A, the result
        // is [B, A]; with a new item R, it is [A, B, R].
        val newList = list - replacement + replacement
        storage.persistenceService.setList(
            key = WiperReplacementStorage.KEY,
            list = newList,
            clazz = WiperReplacement::class.java
        )
    }
}
