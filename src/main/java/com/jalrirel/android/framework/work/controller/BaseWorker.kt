/*
 * Wraps WorkManager's coroutine worker so that subclasses only supply doWorkAsync, while timing,
 * event posting and result mapping happen here. doWork records a start time and posts a Start
 * event on the message bus. It then runs the subclass work and posts either Complete or Error,
 * with the run time in whole seconds. Finally it converts the WorkResult into a WorkManager
 * result. Dependencies are resolved lazily from Kodein through an inner DependencyProvider bound
 * to this worker, and its scope registry is cleared whenever doWork ends.
 */
package com.jalrirel.android.framework.work.controller

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.jalrirel.android.data.serialization.SerializationService
import com.jalrirel.android.events.app.AppEventService
import com.jalrirel.android.framework.controller.Arguments
import com.jalrirel.android.framework.work.WorkResult
import com.jalrirel.android.logger.Logger
import com.jalrirel.android.messagebus.MessageBus
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.KodeinContext
import org.kodein.di.android.closestKodein
import org.kodein.di.bindings.StandardScopeRegistry
import org.kodein.di.generic.instance
import org.kodein.di.generic.kcontext
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.math.roundToLong

abstract class BaseWorker(
    context: Context,
    private val workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    /**
     * This must stay above the delegated properties. Their delegates are created from this
     * provider during construction, so declaring it later would hand them an uninitialised field.
     */
    val dependencyProvider: DependencyProvider = DependencyProvider()
    open val logger: Logger by dependencyProvider.instance()
    open val appEventService: AppEventService by dependencyProvider.instance()
    open val serializationService: SerializationService by dependencyProvider.instance()
    private val messageBus: MessageBus by dependencyProvider.instance()

    /**
     * The work this worker must do
     */
    abstract suspend fun doWorkAsync(): WorkResult

    /**
     * Final so that every subclass goes through the same tracking. If doWorkAsync throws,
     * including on cancellation, no Complete or Error event is posted after the Start event, and
     * the worker reports a plain failure.
     */
    final override suspend fun doWork(): ListenableWorker.Result {
        try {
            // Run times are measured from here, so they cover both the Start posting and
            // doWorkAsync.
            val start = System.currentTimeMillis()
            trackExecute()
            val result: WorkResult = doWorkAsync()

            when (result) {
                is WorkResult.Success -> trackComplete(start)
                is WorkResult.Failed -> {
                    logger.w(javaClass.simpleName, "work failed:", result.reason, "retry?", result.retry)
                    trackError(start, result.reason, result.retry)
                }
            }

            return result.toResult()
        } catch (e: CancellationException) {
            logger.w(e, javaClass.simpleName, "work was stopped")
            return ListenableWorker.Result.failure()
        } catch (e: Exception) {
            logger.e(e, javaClass.simpleName, "work threw unexpected exception")
            return ListenableWorker.Result.failure()
        } finally {
            // Runs on every exit path, including the returns inside both catch blocks.
            dependencyProvider.registry.clear()
        }
    }

    /**
     * The parameters from the work request
     */
    protected val arguments: Arguments
        get() {
            // A fresh Arguments is built from the input data on every read of this property.
            val data = workerParams.inputData.keyValueMap
            return Arguments(data)
        }

    /**
     * Success result to be returned
     */
    fun success(): WorkResult.Success {
        return WorkResult.Success
    }

    /**
     * Failed result to be returned
     */
    fun fail(reason: String, retry: Boolean = false): WorkResult.Failed {
        return WorkResult.Failed(reason, retry)
    }

    private fun WorkResult.toResult(): ListenableWorker.Result {
        return when (this) {
            is WorkResult.Success -> ListenableWorker.Result.success()
            is WorkResult.Failed -> if (this.retry) {
                ListenableWorker.Result.retry()
            } else ListenableWorker.Result.failure()
        }
    }

    private fun secondsSince(start: Long): Long {
        // For example, 1499 ms gives 1.499 and rounds to 1 second, while 1500 ms rounds to 2. Runs
        // shorter than half a second therefore report 0.
        val delta = System.currentTimeMillis() - start
        return (delta.toDouble() / TimeUnit.SECONDS.toMillis(1)).roundToLong()
    }

    private fun trackExecute() {
        // The run attempt count separates retries that share the same work id.
        messageBus.post(WorkEvent.Start(javaClass, workerParams, workerParams.id, workerParams.runAttemptCount))
    }

    private fun trackComplete(start: Long) {
        messageBus.post(WorkEvent.Complete(javaClass, workerParams, workerParams.id, workerParams.runAttemptCount, secondsSince(start)))
    }

    private fun trackError(start: Long, error: String, retry: Boolean) {
        messageBus.post(WorkEvent.Error(javaClass, workerParams, workerParams.id, workerParams.runAttemptCount, secondsSince(start), error, retry))
    }

    sealed class WorkEvent(
        val workerClass: Class<out BaseWorker>,
        val parameters: WorkerParameters,
        val id: UUID,
        val attemptCount: Int
    ) : MessageBus.Message {
        class Start(workerClass: Class<out BaseWorker>, parameters: WorkerParameters, id: UUID, attemptCount: Int) : WorkEvent(workerClass, parameters, id, attemptCount)
        class Complete(workerClass: Class<out BaseWorker>, parameters: WorkerParameters, id: UUID, attemptCount: Int, val runTime: Long) : WorkEvent(workerClass, parameters, id, attemptCount)
        class Error(workerClass: Class<out BaseWorker>, parameters: WorkerParameters, id: UUID, attemptCount: Int, val runTime: Long, val error: String, val retry: Boolean) : WorkEvent(workerClass, parameters, id, attemptCount)
    }

    inner class DependencyProvider : KodeinAware {
        val registry = StandardScopeRegistry()
        /**
         * Finds the nearest Kodein container from the application context, resolving it lazily on
         * first use.
         */
        override val kodein: Kodein by closestKodein { applicationContext }
        /**
         * Bindings are resolved with this worker as their context, so context-aware bindings
         * receive the worker instance.
         */
        override val kodeinContext: KodeinContext<*>
            get() = kcontext(this@BaseWorker)
    }

}
