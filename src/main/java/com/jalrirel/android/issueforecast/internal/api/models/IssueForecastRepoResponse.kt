package com.jalrirel.android.issueforecast.internal.api.models

import com.jalrirel.android.issueforecast.internal.IssueForecast

/**
 * The outcome of a forecast lookup, with where successful forecasts came from.
 */
internal sealed class IssueForecastRepoResponse {
    /**
     * Source tells whether the forecasts came from the network, memory or device storage.
     */
    data class Successful(val payload: List<IssueForecast>, val source: Source) : IssueForecastRepoResponse()

    /**
     * NothingFound means no forecasts; Error means the lookup itself failed.
     */
    object NothingFound : IssueForecastRepoResponse()

    data class Error(val exception: Exception) : IssueForecastRepoResponse()

    enum class Source { API, MEMORY, STORAGE }
}
