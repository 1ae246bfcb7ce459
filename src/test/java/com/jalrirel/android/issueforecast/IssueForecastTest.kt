/*
 * Checks IssueForecastRepository against IssueForecastEndpoints on the local Backend. A VIN with
 * no forecasts gives NothingFound. A VIN with four forecasts gives a Successful response holding
 * only the first three. Once the backend is down, that VIN is answered from memory with an equal
 * payload, while a VIN never fetched fails with NetworkException.
 */
package com.jalrirel.android.issueforecast

import com.jalrirel.android.App
import com.jalrirel.android.data.api.NetworkException
import com.jalrirel.android.issueforecast.internal.api.models.IssueForecastRepoResponse
import com.jalrirel.android.issueforecast.internal.api.repo.IssueForecastRepository
import com.jalrirel.android.stubs.Backend
import com.jalrirel.android.stubs.IssueForecastEndpoints
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class IssueForecastTest {
    private val backend = Backend()
    private val endpoints = IssueForecastEndpoints(backend)
    private val kodein by lazy { (RuntimeEnvironment.getApplication() as App).kodein.direct }

    @Before
    fun start() {
        backend.start()
    }

    @After
    fun stop() = backend.shutdown()

    /**
     * Every forecast has the same mileages, values and content id; only the name differs, and the
     * name is all the test compares.
     */
    private fun forecast(name: String) = mapOf("display_name" to name, "mileages" to listOf(60_000, 90_000), "values" to listOf(0.2, 0.6),
        "issue_content" to mapOf("id" to 1, "definition" to name, "meaning" to "wear"))

    @Test
    fun `the first three forecasts come from the backend, then from memory`() = runBlocking {
        endpoints.forecasts["1FTFW1ET5DFC10312"] = listOf("Misfire", "Catalyst", "EGR", "Fuel system").map(::forecast)
        val repository = kodein.instance<IssueForecastRepository>()
        // This VIN has no entry in endpoints.forecasts, so it is expected to give NothingFound
        // rather than an error.
        assertTrue(repository.getIssueForecasts("JT2AE92E9J3012345") is IssueForecastRepoResponse.NothingFound)
        val fetched = repository.getIssueForecasts("1FTFW1ET5DFC10312") as IssueForecastRepoResponse.Successful
        assertEquals(listOf("Misfire", "Catalyst", "EGR"), fetched.payload.map { it.displayName })

        backend.shutdown()
        // Comparing with copy(source = MEMORY) requires the cached response to equal the fetched
        // one in everything but its source.
        assertEquals(fetched.copy(source = IssueForecastRepoResponse.Source.MEMORY), repository.getIssueForecasts("1FTFW1ET5DFC10312"))
        assertTrue((repository.getIssueForecasts("1HGCM82633A004352") as IssueForecastRepoResponse.Error).exception is NetworkException)
    }
}
