/*
 * Turns the Rx-based tire API calls into suspend functions that return WearItemsRepoResponse
 * values instead of throwing. Each public method awaits one of the private extension helpers,
 * which take the data field of the awaited response, and then maps the result. A NetworkException
 * is logged and converted with WearItemsRepoResponse.error. Any other exception still reaches the
 * caller.
 */
package com.jalrirel.android.wearitems.internal.repository.tiretread

import com.jalrirel.android.data.api.NetworkException
import com.jalrirel.android.logger.Logger
import com.jalrirel.android.wearitems.WearItemsRepoResponse
import com.jalrirel.android.wearitems.apirequest.CreateTireTreadWearRequest
import com.jalrirel.android.wearitems.internal.api.TireApi
import com.jalrirel.android.wearitems.models.TireTread
import kotlinx.coroutines.rx2.await

internal class NetworkTireTreadRepository(
    private val api: TireApi,
    private val logger: Logger,
) : TireTreadRepository {
    override suspend fun createTireTread(request: CreateTireTreadWearRequest) =
        try {
            api.createTireTread(request).run {
                WearItemsRepoResponse.fromApi(this)
            }
        } catch (e: NetworkException) {
            logger.e(e, "Error while creating a tire tread")
            WearItemsRepoResponse.error(e)
        }

    override suspend fun getTireTreads(vin: String) =
        try {
            api.fetchTireTreads(vin).run {
                val source = WearItemsRepoResponse.Source.API

                // An empty list from the API is reported as NotFound instead of as a success with
                // no items, so this method never returns Successful with an empty list.
                when (isEmpty()) {
                    true -> WearItemsRepoResponse.Unsuccessful.NotFound()
                    false -> WearItemsRepoResponse.Successful(this, source)
                }
            }
        } catch (e: NetworkException) {
            logger.e(e, "Error while fetching tire treads")
            WearItemsRepoResponse.error(e)
        }

    private suspend fun TireApi.createTireTread(request: CreateTireTreadWearRequest): TireTread =
        createTireTreadWear(request).await().data

    private suspend fun TireApi.fetchTireTreads(vin: String): List<TireTread> =
        getTireTreadWears(vin).await().data
}
