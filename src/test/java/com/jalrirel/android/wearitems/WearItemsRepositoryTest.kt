/*
 * Runs the app's wear-items repository against a stub backend serving the wear-item endpoints. One
 * test saves a battery replacement, an oil change, two tire treads and a wiper replacement, and
 * reads each back. The other stops the backend and expects RepoError from reads. The endpoints are
 * set up in init, before the backend starts in @Before, and each test ends with shutdown.
 */
package com.jalrirel.android.wearitems

import com.jalrirel.android.App
import com.jalrirel.android.wearitems.WearItemsRepoResponse.Source
import com.jalrirel.android.wearitems.WearItemsRepoResponse.Successful
import com.jalrirel.android.wearitems.apirequest.BatteryReplacementRequest
import com.jalrirel.android.wearitems.apirequest.CreateOilReplacementRequest
import com.jalrirel.android.wearitems.apirequest.CreateTireTreadWearRequest
import com.jalrirel.android.wearitems.apirequest.CreateWiperReplacementRequest
import com.jalrirel.android.wearitems.internal.repository.wiperwear.WiperReplacementRepository
import com.jalrirel.android.wearitems.models.HealthColor
import com.jalrirel.android.wearitems.models.TireTread
import com.jalrirel.android.wearitems.models.WiperReplacement
import com.jalrirel.android.stubs.Backend
import com.jalrirel.android.stubs.WearItemEndpoints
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
import org.threeten.bp.LocalDate

@RunWith(RobolectricTestRunner::class)
class WearItemsRepositoryTest {
    private val backend = Backend()
    /**
     * Constructed on the backend before start() runs.
     */
    init { WearItemEndpoints(backend) }
    private val kodein by lazy { (RuntimeEnvironment.getApplication() as App).kodein.direct }
    private val now = Instant.now()

    @Before
    fun start() {
        backend.start()
    }

    @After
    fun stop() = backend.shutdown()

    @Test
    fun `saved wear items are read back, from memory once fetched`() = runBlocking {
        val vin = "1FTFW1ET5DFC10312"
        val repository = kodein.instance<WearItemsRepository>()
        // Nothing is stored for this VIN yet, so the first read is NotFound rather than an error.
        assertTrue(repository.getLatestBatteryReplacement(vin) is WearItemsRepoResponse.Unsuccessful.NotFound)
        // Replaced four years ago, the battery is graded yellow.
        val replaced = repository.updateReplaced(BatteryReplacementRequest(7, vin, "phone", now, LocalDate.now().minusYears(4)))
        assertEquals(HealthColor.YELLOW, (replaced as Successful).payload.healthColor)
        // The next read is the save's response with only its source changed to CACHE, so no second
        // fetch is made.
        assertEquals(replaced.copy(source = Source.CACHE), repository.getLatestBatteryReplacement(vin))

        repository.createOilReplacement(CreateOilReplacementRequest(vin, 7, "phone", now, 40_000, 5_000))
        // 40,000 plus the 5,000 interval gives 45,000 as the next expected mileage.
        assertEquals(45_000, repository.getOilReplacement(vin).requireValue().nextReplacementExpectedMiles)

        // Two treads at positions 1 and 2, a minute apart. The read returns exactly one, the
        // newer: REAR_DRIVER, red at 2.0.
        repository.createTireTread(CreateTireTreadWearRequest(7, 1, vin, "phone", 6.0, now.minusSeconds(60), 2))
        repository.createTireTread(CreateTireTreadWearRequest(7, 2, vin, "phone", 2.0, now, 2))
        val tread = repository.getTireTreads(vin).requireValue().single()
        assertEquals(TireTread.Position.REAR_DRIVER to HealthColor.RED, tread.position to tread.healthColor)

        // Saved through WiperReplacementRepository but read through WearItemsRepository, so the
        // read must see the other repository's save.
        kodein.instance<WiperReplacementRepository>().createWiperReplacement(CreateWiperReplacementRequest(
            vin, 7, "phone", now, LocalDate.now(), WiperReplacement.Position.REAR))
        assertEquals(listOf(WiperReplacement.Position.REAR), repository.getWiperReplacements(vin).requireValue().map { it.position })
    }

    @Test
    fun `without the network, reads give the network error`() = runBlocking {
        // Stopped before any read, so both reads fail to reach the server and must come back as
        // RepoError rather than NotFound.
        backend.shutdown()
        val repository = kodein.instance<WearItemsRepository>()
        assertTrue(repository.getLatestRestingVoltage("JT2AE92E9J3012345") is WearItemsRepoResponse.Unsuccessful.RepoError)
        assertTrue(repository.getWiperReplacements("JT2AE92E9J3012345") is WearItemsRepoResponse.Unsuccessful.RepoError)
    }
}
