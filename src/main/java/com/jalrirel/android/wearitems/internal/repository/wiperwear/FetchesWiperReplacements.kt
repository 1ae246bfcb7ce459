/*
 * Wiper read by VIN plus a report hook, so an implementer only has to write the read.
 */
package com.jalrirel.android.wearitems.internal.repository.wiperwear

import com.jalrirel.android.wearitems.WearItemsRepoResponse
import com.jalrirel.android.wearitems.models.WiperReplacement

interface FetchesWiperReplacements {
    suspend fun getWiperReplacements(vin: String): WearItemsRepoResponse<List<WiperReplacement>>

    /**
     * The default body does nothing, so a source that should keep reported replacements must
     * override it.
     */
    fun reportWiperReplacement(replacement: WiperReplacement) {}
}
