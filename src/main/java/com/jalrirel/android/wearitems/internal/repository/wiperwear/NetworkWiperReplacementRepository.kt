/*
 * Wraps the WiperApi create and list calls for wiper replacements and suspends until each Rx
 * result arrives, via await. Each result becomes a WearItemsRepoResponse. A NetworkException from
 * either call is logged and returned as an error response instead of being thrown. Listing reports
 * an empty replacement list as not found.
 */
package com.jalrirel.android.wearitems.internal.repository.wiperwear

import com.jalrirel.android.data.api.NetworkException
import com.jalrirel.android.data.api.models.ApiResponse
import com.jalrirel.android.logger.Logger
import com.jalrirel.android.wearitems.WearItemsRepoResponse
import com.jalrirel.android.wearitems.apirequest.CreateWiperReplacementRequest
import com.jalrirel.android.wearitems.internal.api.WiperApi
import com.jalrirel.android.wearitems.models.WiperReplacement
import kotlinx.coroutines.rx2.await

internal class NetworkWiperReplacementRepository(
    private val api: WiperApi,
    private val logger: Logger
) : WiperReplacementRepository {

    override suspend fun createWiperReplacement(request: CreateWiperReplacementRequest): WearItemsRepoResponse<WiperReplacement> {
        // Only NetworkException is caught, so any other exception from the call or from await
        // reaches the caller.
        return try {
            // The response's data is handed to WearItemsRepoResponse.fromApi, which builds the
            // result for the created replacement.
            api.createWiperReplacement(request).await().let {
                when (it) {
                    is ApiResponse.Normal -> WearItemsRepoResponse.fromApi(it.data)
                }
            }
        } catch (e: NetworkException) {
            logger.e(e, "An exception was thrown while trying to create a wiper wear")
            WearItemsRepoResponse.error(e)
        }
    }

    override suspend fun getWiperReplacements(vin: String): WearItemsRepoResponse<List<WiperReplacement>> {
        return try {
            api.getWiperReplacements(vin).await().let {
                when (it) {
                    is ApiResponse.Normal -> {
                        val wearItems = it.data.replacements
                        val source = WearItemsRepoResponse.Source.API
                        // An empty list gives notFound rather than an empty Successful, so a VIN
                        // with no replacements on the server reads the same as a cache miss.
                        when (wearItems.isEmpty()) {
                            true -> WearItemsRepoResponse.notFound()
                            false -> WearItemsRepoResponse.Successful(wearItems, source)
                        }
                    }
                }
            }
        } catch (e: NetworkException) {
            logger.e(e, "Error while fetching wiper wears")
            WearItemsRepoResponse.error(e)
        }
    }
}
