/*
 * One suspending forecast lookup per VIN, answered as a repo response.
 */
package com.jalrirel.android.issueforecast.internal.api.repo

import com.jalrirel.android.issueforecast.internal.api.models.IssueForecastRepoResponse

internal interface IssueForecastRepository {
    suspend fun getIssueForecasts(vin: String): IssueForecastRepoResponse
}
