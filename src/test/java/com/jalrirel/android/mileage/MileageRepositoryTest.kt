/*
 * Runs the container's MileageRepository against a stub backend with mileage endpoints, started
 * before each test and shut down after it. The test walks through several steps: an empty lookup,
 * readings created from gauges and by hand, the latest read back from memory and from a fresh
 * instance, then two error cases.
 */
package com.jalrirel.android.mileage

import com.jalrirel.android.App
import com.jalrirel.android.data.Optional
import com.jalrirel.android.framework.repository.Response
import com.jalrirel.android.framework.repository.Source
import com.jalrirel.android.mileage.api.DefaultMileageRepository
import com.jalrirel.android.mileage.api.MileageRepository
import com.jalrirel.android.mileage.handlegauges.GaugesSolutionType.CreateMileageFromGauges
import com.jalrirel.android.mileage.models.Gauge
import com.jalrirel.android.mileage.models.Mileage
import com.jalrirel.android.stubs.Backend
import com.jalrirel.android.stubs.MileageEndpoints
import com.jalrirel.android.mileage.api.CreateMileageRequest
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
import org.threeten.bp.Instant

@RunWith(RobolectricTestRunner::class)
class MileageRepositoryTest {
    private val backend = Backend().also { MileageEndpoints(it) }
    private val app = RuntimeEnvironment.getApplication() as App
    private val repository by lazy { app.kodein.direct.instance<MileageRepository>() }
    private val vin = "1FTFW1ET5DFC10312"

    @Before
    fun start() {
        backend.start()
    }

    @After
    fun stop() = backend.shutdown()

    @Test
    fun `get, create from gauges, update, and the latest reading comes back`() = runBlocking {
        assertEquals(Optional.None, repository.getMeasuredMileage(vin).value)

        // Turns a gauges solution into a create request; the saved reading must report GAUGES as
        // its source and keep the gauge list.
        val fromGauges = CreateMileageFromGauges(42_000, listOf(Gauge(0x31, 1200))).toCreateMileageRequest(7, vin)
        val created = (repository.createMileage(fromGauges) as Response.Success).value
        assertEquals(Mileage.Source.GAUGES, created.source)
        assertEquals(listOf(Gauge(0x31, 1200)), created.gauges)

        // Dated a minute ahead so this user reading is the latest.
        repository.createMileage(CreateMileageRequest(42_500, vin, Mileage.Source.USER, null, 7, Instant.now().plusSeconds(60)))
        val cached = repository.getMeasuredMileage(vin) as Response.Success
        assertEquals(Source.MEMORY to 42_500, cached.source to cached.value.optionalValue?.value)
        // A new DefaultMileageRepository built from the container's dependencies holds no cached
        // value, so it fetches from the API and still sees 42,500.
        val fresh = DefaultMileageRepository(app.kodein.direct.instance(), app.kodein.direct.instance()).getMeasuredMileage(vin) as Response.Success
        assertEquals(Source.API to 42_500, fresh.source to fresh.value.optionalValue?.value)

        assertTrue(repository.createMileage(CreateMileageRequest(1_000_000, vin, Mileage.Source.USER, null, 7, Instant.now())) is Response.Error)
        backend.shutdown()
        // This VIN was never looked up here, so no cache can answer, and with the backend stopped
        // the result must be an error.
        assertTrue(repository.getMeasuredMileage("JT2AE92E9J3012345") is Response.Error)
    }
}
