/*
 * Fetches issue forecasts for a vin from the API, keeps at most three, and wraps them in a
 * repository response; a network failure becomes an Error response instead of an exception.
 */
package com.jalrirel.android.issueforecast.internal.api.repo

import com.jalrirel.android.data.api.NetworkException
import com.jalrirel.android.issueforecast.internal.api.IssueForecastApi
import com.jalrirel.android.issueforecast.internal.api.models.IssueForecastRepoResponse
import com.jalrirel.android.logger.Logger
import kotlinx.coroutines.rx2.await
import responses.util.successOrNoneFound

internal class NetworkIssueForecastRepository(
    private val api: IssueForecastApi,
    private val logger: Logger
) : IssueForecastRepository {
    override suspend fun getIssueForecasts(vin: String): IssueForecastRepoResponse {
        return try {
            // await suspends until the Rx source emits; any failure other than NetworkException
            // reaches the caller uncaught.
            api.getIssueForecasts(vin).await().run {
                // With five forecasts returned, take passes only the first three; shorter lists
                // pass unchanged.
                successOrNoneFound(
                    data.take(MAX_FORECASTS),
                    IssueForecastRepoResponse.Source.API
                ).also {
                    // A NothingFound result is only logged as a warning; it is still returned.
                    if (it is IssueForecastRepoResponse.NothingFound) {
                        logger.w("no issue forecast data found for vin", vin)
                    }
                }
            }
        } catch (e: NetworkException) {
            logger.e(
                e,
                "There was a network error fetching issue occurrences",
                vin
            )
            // The failure is returned as a value, so callers check the response type instead of
            // catching.
            IssueForecastRepoResponse.Error(e)
        }
    }

    companion object {
        // Only the first few forecasts returned by the API are kept
        private const val MAX_FORECASTS = 3
    }
}
