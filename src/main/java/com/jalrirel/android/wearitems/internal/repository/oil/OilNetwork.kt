/*
 * Creates and fetches oil replacement records through OilApi and wraps each outcome in a
 * WearItemsRepoResponse. Both methods await the Rx call, return Successful with an API source for
 * a non-null payload, NotFound for a null one, and a logged error response for a NetworkException.
 */
package com.jalrirel.android.wearitems.internal.repository.oil

import com.jalrirel.android.data.api.NetworkException
import com.jalrirel.android.logger.Logger
import com.jalrirel.android.wearitems.WearItemsRepoResponse
import com.jalrirel.android.wearitems.apirequest.CreateOilReplacementRequest
import com.jalrirel.android.wearitems.internal.api.OilApi
import com.jalrirel.android.wearitems.models.OilReplacement
import kotlinx.coroutines.rx2.await

internal class OilNetwork(
    private val api: OilApi,
    private val logger: Logger,
) : OilRepository {
    /**
     * Only NetworkException is turned into an error response; any other exception from the call
     * reaches the caller.
     */
    override suspend fun createOilReplacement(request: CreateOilReplacementRequest): WearItemsRepoResponse<OilReplacement> =
        try {
            // Suspends until the Rx call finishes and rethrows its failure, which lets the catch
            // below see a NetworkException.
            val response = api.createOilReplacement(request).await()

            val data = response.data

            val source = WearItemsRepoResponse.Source.API

            if (data != null) {
                WearItemsRepoResponse.Successful(payload = data, source = source)
            } else {
                // A missing payload is reported as NotFound rather than as an error, so callers
                // can tell an absent record from a failed call.
                WearItemsRepoResponse.Unsuccessful.NotFound()
            }
        } catch (e: NetworkException) {
            val message = "network error while trying to update oil replacement"
            logger.w(e, message)
            WearItemsRepoResponse.error(e)
        }

    override suspend fun getOilReplacement(vin: String): WearItemsRepoResponse<OilReplacement> =
        try {
            val response = api.getOilHealth(vin).await()

            // Only the replacement nested inside the oil health response is returned, and a null
            // one takes the NotFound path.
            val data =
                response.data
                    .replacement

            val source = WearItemsRepoResponse.Source.API

            if (data != null) {
                WearItemsRepoResponse.Successful(payload = data, source = source)
            } else {
                WearItemsRepoResponse.Unsuccessful.NotFound()
            }
        } catch (e: NetworkException) {
            val message = "network error while getting oil replacement"
            logger.e(e, message, vin)
            WearItemsRepoResponse.error(e)
        }
}
