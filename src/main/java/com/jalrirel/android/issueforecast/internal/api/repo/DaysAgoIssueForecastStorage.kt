/*
 * Saves each vehicle's forecasts with the time of saving under a key built from its VIN, and
 * serves them back only while that time is within the configured number of days.
 */
package com.jalrirel.android.issueforecast.internal.api.repo

import com.jalrirel.android.data.serialization.persistance.PersistenceService
import com.jalrirel.android.issueforecast.internal.IssueForecast
import com.jalrirel.android.issueforecast.internal.api.models.IssueForecastRepoResponse
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant
import org.threeten.bp.temporal.ChronoUnit

/**
 * Forecasts kept on the device; they count only until [days] days after they were saved.
 */
internal class DaysAgoIssueForecastStorage(private val persistenceService: PersistenceService, private val days: Long) {

    @JsonClass(generateAdapter = true)
    data class Stored(@Json(name = "saved_at") val savedAt: Instant, @Json(name = "forecasts") val forecasts: List<IssueForecast>)

    /**
     * The stamp is the device clock at saving.
     */
    fun report(vin: String, forecasts: List<IssueForecast>) =
        persistenceService.setSingle("vehicles/$vin/issue_forecasts", Stored(Instant.now(), forecasts), Stored::class.java)

    fun getIssueForecasts(vin: String): IssueForecastRepoResponse {
        val stored = persistenceService.getSingle("vehicles/$vin/issue_forecasts", Stored::class.java)
        /**
         * Strict isAfter: with days 7, an entry saved 6 days ago is served, while one saved
         * exactly 7 or 8 days ago gives NothingFound, as does no entry.
         */
        return if (stored != null && stored.savedAt.isAfter(Instant.now().minus(days, ChronoUnit.DAYS))) {
            IssueForecastRepoResponse.Successful(stored.forecasts, IssueForecastRepoResponse.Source.STORAGE)
        } else {
            IssueForecastRepoResponse.NothingFound
        }
    }
}
