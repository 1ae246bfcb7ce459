/*
 * Runs BaseWorker subclasses directly through doWork and checks two things: the WorkEvent messages
 * they post on the app's MessageBus, and the ListenableWorker.Result they return. The run helper
 * builds WorkerParameters by hand and listens on the bus only for the length of one run. It also
 * checks that each event carries that run's id and attempt count. The tests then check the order
 * and kind of the events, and how a success or a retrying failure becomes a Result.
 */
package com.jalrirel.android.framework

import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.jalrirel.android.App
import com.jalrirel.android.framework.work.WorkResult
import com.jalrirel.android.framework.work.controller.BaseWorker
import com.jalrirel.android.framework.work.controller.BaseWorker.WorkEvent
import com.jalrirel.android.messagebus.MessageBus
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.UUID
import java.util.concurrent.Executor

/**
 * The workers run directly: WorkManager can't run work here, and its test helpers (work-testing) aren't served.
 */
@RunWith(RobolectricTestRunner::class)
class BaseWorkerTest {
    class UploadWorker(context: Context, parameters: WorkerParameters) : BaseWorker(context, parameters) {
        override suspend fun doWorkAsync(): WorkResult = success()
    }

    class OfflineWorker(context: Context, parameters: WorkerParameters) : BaseWorker(context, parameters) {
        override suspend fun doWorkAsync(): WorkResult = fail("offline", retry = true)
    }

    private val app = RuntimeEnvironment.getApplication() as App

    private fun run(create: (Context, WorkerParameters) -> BaseWorker): Pair<List<WorkEvent>, ListenableWorker.Result> {
        // Runs each submitted task at once on the calling thread, with no thread pool behind it.
        val executor = Executor { it.run() }
        // The fifth argument, 2, is the run attempt count that every posted event must repeat; the
        // two lambdas hand back futures that nothing here ever completes.
        val parameters = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 2, executor,
            WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() }
        )
        val posted = mutableListOf<WorkEvent>()
        // The subscription starts before the worker is created, so the Start event is caught, and
        // it is disposed right after the run, so events from a later run are not added to this
        // list.
        val subscription = app.kodein.direct.instance<MessageBus>().allMessages
            .ofType(WorkEvent::class.java).subscribe { posted += it }
        // The app itself serves as the worker's Context.
        val result = runBlocking { create(app, parameters).doWork() }
        subscription.dispose()
        // Every event must carry the id made above and the attempt count of 2, whatever its kind.
        posted.forEach { assertEquals(listOf(parameters.id, 2), listOf(it.id, it.attemptCount)) }
        return posted to result
    }

    @Test
    fun `a worker posts its start and completion`() {
        val (events, result) = run(::UploadWorker)
        assertEquals(listOf(WorkEvent.Start::class.java, WorkEvent.Complete::class.java), events.map { it.javaClass })
        assertEquals(ListenableWorker.Result.success(), result)
    }

    @Test
    fun `a failed run posts its error and is retried when it asks to be`() {
        val (events, result) = run(::OfflineWorker)
        // A retrying failure is expected to post Start, then an Error holding the message and
        // retry flag given to fail, and to make doWork return Result.retry().
        val error = events[1] as WorkEvent.Error
        assertEquals(listOf(WorkEvent.Start::class.java, "offline", true), listOf(events[0].javaClass, error.error, error.retry))
        assertEquals(ListenableWorker.Result.retry(), result)
    }
}
