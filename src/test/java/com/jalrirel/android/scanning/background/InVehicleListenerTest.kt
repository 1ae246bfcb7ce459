/*
 * Runs InVehicleListenerEnablerWorker twice, once with input asking it to disable and once with
 * empty input, and checks the events it logs. The helper builds WorkerParameters by hand around an
 * executor that runs each task on the calling thread. That way doWork finishes inside the call.
 * The test then reads the Robolectric log, keeping only the in-vehicle events in order.
 */
package com.jalrirel.android.scanning.background

import android.os.Looper
import androidx.work.Data
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.jalrirel.android.App
import com.jalrirel.android.scanning.background.controllers.InVehicleListenerEnablerWorker
import java.util.UUID
import java.util.concurrent.Executor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * The worker runs directly: WorkManager can't run work here (see BaseWorkerTest).
 */
@RunWith(RobolectricTestRunner::class)
class InVehicleListenerTest {
    private val app = RuntimeEnvironment.getApplication() as App

    /**
     * Both progress and foreground updaters are lambdas that return futures nobody completes. The
     * worker is not expected to wait on them here.
     */
    private fun run(input: Data) {
        // Tasks run synchronously on the calling thread, so nothing is left queued after doWork
        // returns.
        val executor = Executor { it.run() }
        val parameters = WorkerParameters(
            UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 1, executor,
            WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() }
        )
        // doWork is a suspend function, so the call blocks until it returns.
        runBlocking { InVehicleListenerEnablerWorker(app, parameters).doWork() }
    }

    @Test
    fun `the worker stops the in-vehicle listener when told to, and without Google Play services can't start it`() {
        // ENABLE_KEY set to false asks the worker to stop the listener.
        run(Data.Builder().putBoolean(InVehicleListenerEnablerWorker.ENABLE_KEY, false).build())
        // With empty input the worker takes the start path. In this environment the expected
        // result is the "not started" event.
        run(Data.EMPTY)
        // Idles the main looper so that logging posted to it runs before the log is read.
        shadowOf(Looper.getMainLooper()).idle()
        // Each message is cut at " {" so that the event parameters that follow it do not affect
        // the comparison.
        assertEquals(listOf("event in_vehicle_detection_stopped", "event in_vehicle_detection_not_started"),
            ShadowLog.getLogs().map { it.msg.substringBefore(" {") }.filter { it.startsWith("event in_vehicle") })
    }
}
