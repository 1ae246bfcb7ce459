/*
 * Listens on the message bus for WorkEvents from app start until app stop and sends each one as an
 * app event. Each event carries the worker's class name and attempt count; completions and
 * failures also carry run time, and failures carry the error and the retry flag. The session
 * callbacks only flip a flag that the stream's filter reads as each event arrives. Events seen
 * outside a session are dropped, not held back for later.
 */
package com.jalrirel.android.events

import com.jalrirel.android.EagerApplicationLifecycleBound
import com.jalrirel.android.events.app.AppEventService
import com.jalrirel.android.events.app.Meta
import com.jalrirel.android.framework.work.controller.BaseWorker.WorkEvent
import com.jalrirel.android.messagebus.MessageBus
import com.jalrirel.android.session.SessionChangeListener
import com.jalrirel.android.session.models.Session
import io.reactivex.disposables.Disposable

/**
 * Sends the background workers' starts, completions and errors as app events while a user's
 * session is active.
 */
class WorkerAppEventTracker(
    private val appEventService: AppEventService,
    private val messageBus: MessageBus
) : EagerApplicationLifecycleBound, SessionChangeListener {

    private var subscription: Disposable? = null
    @Volatile private var sessionActive = false

    override fun onApplicationStarted() {
        subscription = messageBus.allMessages.ofType(WorkEvent::class.java)
            .filter { sessionActive }
            .subscribe { track(it) }
    }

    override fun onApplicationStopped() {
        subscription?.dispose()
    }

    override fun onSessionStarted(session: Session) {
        sessionActive = true
    }

    override fun onSessionEnded() {
        sessionActive = false
    }

    private fun track(event: WorkEvent) {
        val meta = Meta().apply {
            this["worker"] = event.workerClass.simpleName
            this["attempt"] = event.attemptCount
        }
        // The when is a value with no else branch, so a new WorkEvent subtype needs its own name
        // here before this compiles.
        val name = when (event) {
            is WorkEvent.Start -> "worker started"
            is WorkEvent.Complete -> "worker completed".also { meta["run time"] = event.runTime }
            is WorkEvent.Error -> "worker failed".also {
                meta["run time"] = event.runTime
                meta["error"] = event.error
                meta["retry"] = event.retry
            }
        }
        appEventService.track(name, meta)
    }
}
