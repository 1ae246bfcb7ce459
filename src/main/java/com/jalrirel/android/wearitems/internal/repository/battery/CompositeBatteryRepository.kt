/*
 * Combines a network source, an in-memory cache and persistent storage behind one battery
 * repository. Reads hold a mutex and return the first Successful response from the cache, the
 * network or storage, in that order. Successful network results are written back to both the cache
 * and storage. Updates go only to the network and save their result the same way, without taking
 * the mutex. Storage keeps a single entry per VIN, overwritten unless the stored one is newer.
 */
package com.jalrirel.android.wearitems.internal.repository.battery

import com.jalrirel.android.wearitems.WearItemsRepoResponse
import com.jalrirel.android.wearitems.apirequest.BatteryReplacementRequest
import com.jalrirel.android.wearitems.apirequest.BatteryRestingVoltageRequest
import com.jalrirel.android.wearitems.models.BatteryReplacement
import com.jalrirel.android.wearitems.models.BatteryRestingVoltage
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class CompositeBatteryRepository(
    private val network: NetworkBatteryRepository,
    private val cache: BatteryCache,
    private val storage: BatteryStorage
): BatteryRepository {

    /**
     * Lets only one read run the cache, network and storage sequence at a time; the update methods
     * and save helpers never lock it.
     */
    private val mutex: Mutex = Mutex()

    // Lookup order: cache, then network, then local storage; if none succeeds the network response is returned.
    override suspend fun getLatestBatteryReplacement(vin: String): WearItemsRepoResponse<BatteryReplacement> {
        mutex.withLock {
            (this.cache.getLatestBatteryReplacement(vin) as? WearItemsRepoResponse.Successful)?.let {
                return it
            }

            // Kept so that when storage also fails, the caller gets the network's failure rather
            // than the cache's or storage's.
            val networkResponse = this.network.getLatestBatteryReplacement(vin)
            (networkResponse as? WearItemsRepoResponse.Successful)?.let {
                this.saveReplacement(it)
                return it
            }

            (this.storage.getLatestBatteryReplacement(vin) as? WearItemsRepoResponse.Successful)?.let {
                return it
            }

            return networkResponse
        }
    }

    override suspend fun getLatestRestingVoltage(vin: String): WearItemsRepoResponse<BatteryRestingVoltage> {
        mutex.withLock {
            (this.cache.getLatestRestingVoltage(vin) as? WearItemsRepoResponse.Successful)?.let {
                return it
            }

            val networkResponse = this.network.getLatestRestingVoltage(vin)
            (networkResponse as? WearItemsRepoResponse.Successful)?.let {
                this.saveVoltage(it)
                return it
            }

            (this.storage.getLatestRestingVoltage(vin) as? WearItemsRepoResponse.Successful)?.let {
                return it
            }

            return networkResponse
        }
    }

    /**
     * Only a Successful response is saved; a failed one is returned unchanged, with nothing added
     * to the cache or storage.
     */
    override suspend fun updateReplaced(request: BatteryReplacementRequest): WearItemsRepoResponse<BatteryReplacement> {
        val response = this.network.updateReplaced(request)
        this.saveReplacement(response)
        return response
    }

    override suspend fun updateRestingVoltage(request: BatteryRestingVoltageRequest): WearItemsRepoResponse<BatteryRestingVoltage> {
        val response = this.network.updateRestingVoltage(request)
        this.saveVoltage(response)
        return response
    }

    /**
     * Adds the payload to the shared static cache list on every success, even when the storage
     * write below is skipped.
     */
    private fun saveReplacement(repoResponse: WearItemsRepoResponse<BatteryReplacement>) {
        (repoResponse as? WearItemsRepoResponse.Successful)?.let {
            BatteryCache.replacedCache.add(it.payload)
            // True only for a stored entry with the same VIN reported strictly later. For example,
            // with 10:00 stored, a payload reported at 09:00 is not stored, but one at 10:00
            // overwrites it.
            val hasStored = this.storage.getReplacedStorage().any {
                    storedReplacement ->
                storedReplacement.vehicleVin == it.payload.vehicleVin &&
                storedReplacement.reportedAt.isAfter(it.payload.reportedAt)
            }
            if (!hasStored) {
                // Removes every stored entry for this VIN and appends the payload, leaving exactly
                // one for this VIN while other VINs' entries keep their order.
                val replacements = this.storage.getReplacedStorage().filter { replacement ->
                    replacement.vehicleVin != it.payload.vehicleVin
                } + it.payload
                // Writes the whole rebuilt list under REPLACED_KEY through the storage's
                // persistenceService.
                this.storage.persistenceService.setList(
                    BatteryStorage.REPLACED_KEY,
                    replacements,
                    BatteryReplacement::class.java
                )
            }
        }
    }

    /**
     * Mirrors saveReplacement, comparing measuredAt instead of reportedAt and writing under
     * VOLTAGE_KEY.
     */
    private fun saveVoltage(repoResponse: WearItemsRepoResponse<BatteryRestingVoltage>) {
        (repoResponse as? WearItemsRepoResponse.Successful)?.let {
            BatteryCache.restingVoltageCache.add(it.payload)
            val hasStored = this.storage.getVoltageStorage().any {
                    storedVoltage ->
                storedVoltage.vehicleVin == it.payload.vehicleVin &&
                storedVoltage.measuredAt.isAfter(it.payload.measuredAt)
            }
            // Same rule as for replacements: at most one stored voltage per VIN, replaced only
            // unless one for this VIN was measured later.
            if (!hasStored) {
                val restingVoltages = this.storage.getVoltageStorage().filter { restingVoltage ->
                    restingVoltage.vehicleVin != it.payload.vehicleVin
                } + it.payload
                this.storage.persistenceService.setList(
                    BatteryStorage.VOLTAGE_KEY,
                    restingVoltages,
                    BatteryRestingVoltage::class.java
                )
            }
        }
    }
}
