/*
 * Combines a network source, an in-memory cache and persisted storage for tire tread records.
 * Reads try the cache first, then the network, then storage, all inside a mutex. Each successful
 * network result is added to both the cache and storage through report. Creation goes straight to
 * the network and records the created tread on success.
 */
package com.jalrirel.android.wearitems.internal.repository.tiretread

import com.jalrirel.android.wearitems.WearItemsRepoResponse
import com.jalrirel.android.wearitems.apirequest.CreateTireTreadWearRequest
import com.jalrirel.android.wearitems.models.TireTread
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class CompositeTireTreadRepository(
    private val network: NetworkTireTreadRepository,
    private val cache: TireTreadCache,
    private val storage: TireTreadStorage
) : TireTreadRepository {

    /**
     * Held only by getTireTreads; createTireTread calls report without taking it.
     */
    private val mutex = Mutex()

    override suspend fun createTireTread(request: CreateTireTreadWearRequest): WearItemsRepoResponse<TireTread> {
        val createResponse = network.createTireTread(request)
        createResponse.valueIfSuccessful?.let {
            report(listOf(it))
        }
        return createResponse
    }

    override suspend fun getTireTreads(vin: String): WearItemsRepoResponse<List<TireTread>> = mutex.withLock {
        // Any non-empty result here returns at once, so the network is skipped while matching
        // treads are cached.
        val latestFromCache = cache.cachedTreads.havingVin(vin).latestByPosition()
        if (latestFromCache.isNotEmpty())
            return WearItemsRepoResponse.Successful(latestFromCache, WearItemsRepoResponse.Source.CACHE)

        val remoteResponse: WearItemsRepoResponse<List<TireTread>> = when(val remote = network.getTireTreads(vin)) {
            is WearItemsRepoResponse.Successful -> {
                report(remote.payload)
                // withLock is inline, so this return leaves getTireTreads directly and the lock is
                // still released.
                return remote
            }
            else -> remote
        }

        // Fall back to persisted treads when the network gives no successful result
        val localTreads = storage.persistenceService.getList("tire_treads_persistence_key", TireTread::class.java)
        val latestFromStorage = localTreads.orEmpty().havingVin(vin).latestByPosition()
        // The failed network response is returned only when storage also has nothing for this vin.
        return if (latestFromStorage.isNotEmpty())
            WearItemsRepoResponse.Successful(latestFromStorage, WearItemsRepoResponse.Source.STORAGE)
        else
            remoteResponse
    }

    private fun report(treads: List<TireTread>) {
        // cache updating
        cache.cachedTreads = (cache.cachedTreads + treads).toList()
        // storage updating
        val localTreads = storage.persistenceService.getList("tire_treads_persistence_key", TireTread::class.java)
        // List concatenation keeps every stored entry and adds the new ones after them.
        val updatedTreads = (localTreads.orEmpty() + treads).toList()
        storage.persistenceService.setList("tire_treads_persistence_key", updatedTreads, TireTread::class.java)
    }
}
