package responses.util

import com.jalrirel.android.issueforecast.internal.IssueForecast
import com.jalrirel.android.issueforecast.internal.api.models.IssueForecastRepoResponse

/**
 * Successful with the forecasts, or NothingFound when there are none.
 */
internal fun successOrNoneFound(forecasts: List<IssueForecast>, source: IssueForecastRepoResponse.Source): IssueForecastRepoResponse =
    if (forecasts.isEmpty()) IssueForecastRepoResponse.NothingFound else IssueForecastRepoResponse.Successful(forecasts, source)
