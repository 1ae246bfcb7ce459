/*
 * Keeps the latest forecasts per VIN; a report replaces that VIN's earlier list, and lookups tag
 * hits as from memory.
 */
package com.jalrirel.android.issueforecast.internal.api.repo

import com.jalrirel.android.issueforecast.internal.IssueForecast
import com.jalrirel.android.issueforecast.internal.api.models.IssueForecastRepoResponse

/**
 * In-memory forecasts per vehicle, for the life of the process.
 */
internal class IssueForecastCache {
    private val forecastsByVin = mutableMapOf<String, List<IssueForecast>>()

    fun report(vin: String, forecasts: List<IssueForecast>) {
        forecastsByVin[vin] = forecasts
    }

    /**
     * An empty list is still a hit: Successful with no forecasts, not NothingFound.
     */
    fun getIssueForecasts(vin: String): IssueForecastRepoResponse =
        forecastsByVin[vin]?.let { IssueForecastRepoResponse.Successful(it, IssueForecastRepoResponse.Source.MEMORY) }
            ?: IssueForecastRepoResponse.NothingFound
}
