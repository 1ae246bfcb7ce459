package com.jalrirel.android.scanning.background

import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.jalrirel.android.App
import com.jalrirel.android.data.serialization.persistance.PersistenceService
import com.jalrirel.android.mileage.models.Gauge
import com.jalrirel.android.obdii.instructions.Protocol
import com.jalrirel.android.obdii.models.DtcCode
import com.jalrirel.android.scanning.background.controllers.uploadworker.BackgroundUploadWorker
import com.jalrirel.android.stubs.BackgroundScanEndpoints
import com.jalrirel.android.stubs.Backend
import com.jalrirel.android.stubs.UserEndpoints
import com.jalrirel.android.userauth.RegisterRequest
import com.jalrirel.android.userauth.repository.UserAuthRepository
import java.util.UUID
import java.util.concurrent.Executor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.threeten.bp.Instant

/**
 * The worker runs directly: WorkManager can't enqueue here (see BaseWorkerTest).
 */
@RunWith(RobolectricTestRunner::class)
class BackgroundUploadTest {
    private val backend = Backend()
    private val scans = BackgroundScanEndpoints(backend)
    private val app = RuntimeEnvironment.getApplication() as App
    private val persistence by lazy { app.kodein.direct.instance<PersistenceService>() }

    @Before
    fun start() {
        backend.start()
        UserEndpoints(backend)
        runBlocking { app.kodein.direct.instance<UserAuthRepository>().register(RegisterRequest("Ann", "ann@example.com", null, "correct horse")) }
    }

    @After
    fun stop() = backend.shutdown()

    private fun scan(vin: String) = BackgroundScanResult(vin, 1, Instant.ofEpochSecond(1_600_000_000), Protocol.CAN_11_500,
        listOf(Gauge(0x31, 1024)), true, listOf(DtcCode("P0133")), emptyList(), emptyList(), 12.6, null, null, emptyList(), null, null, null)

    private fun queued() = persistence.getList(BackgroundScanDataUploadQueue.KEY, BackgroundScanResult::class.java).orEmpty().map { it.vin }

    private fun upload(): ListenableWorker.Result {
        val executor = Executor { it.run() }
        val parameters = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 1, executor,
            WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() }
        )
        return runBlocking { BackgroundUploadWorker(app, parameters).doWork() }
    }

    @Test
    fun `the queued scans are uploaded in order, and while the backend is down they stay queued`() {
        persistence.setList(BackgroundScanDataUploadQueue.KEY, listOf(scan("1FTFW1ET5DFC10312"), scan("2HGFG12688H500001")), BackgroundScanResult::class.java)
        backend.unavailable = true
        upload()
        assertEquals(listOf("1FTFW1ET5DFC10312", "2HGFG12688H500001"), queued())

        backend.unavailable = false
        assertEquals(ListenableWorker.Result.success(), upload())
        assertEquals(emptyList<String>(), queued())
        assertEquals(listOf("1FTFW1ET5DFC10312", "2HGFG12688H500001"), scans.scans.map { it["vin"] })
        assertEquals(listOf(mapOf("code" to "P0133")), scans.scans.first()["storedDtcs"])
    }
}
