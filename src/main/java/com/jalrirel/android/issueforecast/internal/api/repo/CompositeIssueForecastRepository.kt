package com.jalrirel.android.issueforecast.internal.api.repo

import com.jalrirel.android.issueforecast.internal.api.models.IssueForecastRepoResponse

/**
 * Tries the cache, then stored results, then the network, and returns the first successful
 * response.
 */
internal class CompositeIssueForecastRepository(
    private val network: NetworkIssueForecastRepository,
    private val cache: IssueForecastCache,
    private val storage: DaysAgoIssueForecastStorage,
) : IssueForecastRepository {
    override suspend fun getIssueForecasts(vin: String): IssueForecastRepoResponse {
        // Any non-successful cache result, including an error, falls through to storage rather
        // than being returned.
        cache.getIssueForecasts(vin).run {
            if (this is IssueForecastRepoResponse.Successful) {
                return this
            }
        }

        storage.getIssueForecasts(vin).run {
            if (this is IssueForecastRepoResponse.Successful) {
                return this
            }
        }

        // Network result is returned as is, so errors and empty results surface only from here;
        // successful forecasts are kept in the cache and storage for the next lookups.
        return network.getIssueForecasts(vin).also {
            if (it is IssueForecastRepoResponse.Successful) {
                cache.report(vin, it.payload)
                storage.report(vin, it.payload)
            }
        }
    }
}
