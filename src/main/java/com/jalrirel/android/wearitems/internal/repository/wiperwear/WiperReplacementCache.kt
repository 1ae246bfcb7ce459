/*
 * Keeps reported wiper replacements in memory, adding them through reportWiperReplacement.
 * getWiperReplacements reads them back for one VIN as the newest entry per wiper position, or
 * notFound when nothing matches.
 */
package com.jalrirel.android.wearitems.internal.repository.wiperwear

import com.jalrirel.android.wearitems.WearItemsRepoResponse
import com.jalrirel.android.wearitems.models.WiperReplacement

internal class WiperReplacementCache: FetchesWiperReplacements {

    /**
     * Entries are never removed, and repeats are kept, because each read picks the latest per
     * position.
     */
    private val cache = mutableListOf<WiperReplacement>()

    /**
     * Example: position A reported at t1 and t2, plus position B once, gives two items: A at t2
     * and B.
     */
    override suspend fun getWiperReplacements(vin: String): WearItemsRepoResponse<List<WiperReplacement>> {
        // Latest reported replacement for each wiper position of the vehicle
        return cache
            .filter { it.vehicleVin == vin }
            .groupBy { it.position }
            .map { it.value.maxByOrNull { wear -> wear.reportedAt } }
            .filterNotNull()
            .let {
                val source = WearItemsRepoResponse.Source.CACHE

                when (it.isEmpty()) {
                    true -> WearItemsRepoResponse.notFound()
                    false -> WearItemsRepoResponse.Successful(it, source)
                }
            }
    }

    override fun reportWiperReplacement(replacement: WiperReplacement) {
        cache.add(replacement)
    }
}
