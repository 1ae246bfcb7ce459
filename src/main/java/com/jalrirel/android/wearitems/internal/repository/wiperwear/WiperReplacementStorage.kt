/*
 * Reads the stored wiper replacement records and, for one vehicle, returns the most recent record
 * per wiper position as a cache-sourced success, or NotFound when nothing matches.
 */
package com.jalrirel.android.wearitems.internal.repository.wiperwear

import com.jalrirel.android.data.serialization.persistance.PersistenceService
import com.jalrirel.android.wearitems.WearItemsRepoResponse
import com.jalrirel.android.wearitems.models.WiperReplacement

internal class WiperReplacementStorage(
    val persistenceService: PersistenceService
) : FetchesWiperReplacements {

    companion object {
        /**
         * All vehicles' records share this one key, so each lookup has to filter by VIN.
         */
        const val KEY = "WiperReplacementStorage"
    }

    override suspend fun getWiperReplacements(vin: String): WearItemsRepoResponse<List<WiperReplacement>> {
        // A missing list counts as empty; for example, two front records and one rear record for
        // the VIN yield two results: the later front one and the rear one.
        val replacements = (persistenceService.getList<WiperReplacement>(
            KEY, WiperReplacement::class.java
        ) ?: emptyList())
            .filter { it.vehicleVin == vin } // get all relevant
            .groupBy { it.position } // and group
            .map { (_, wiperReplacements) ->
                wiperReplacements.maxBy { it.reportedAt } // get the most recent
            }
            .filterNotNull()
        return if (replacements.isEmpty()) {
            WearItemsRepoResponse.Unsuccessful.NotFound()
        } else {
            WearItemsRepoResponse.Successful(replacements, WearItemsRepoResponse.Source.CACHE)
        }
    }
}
