/*
 * Runs a subclass's work only when a session exists: doWorkAsync looks one up and passes it to
 * doAuthenticatedWorkAsync.
 */
package com.jalrirel.android.session

import android.content.Context
import androidx.work.WorkerParameters
import com.jalrirel.android.framework.work.WorkResult
import com.jalrirel.android.framework.work.controller.BaseWorker
import com.jalrirel.android.session.models.Session
import org.kodein.di.generic.instance

/**
 * A worker that runs only for a logged-in user: without a session it fails without retrying.
 */
abstract class AuthenticatedBaseWorker(context: Context, parameters: WorkerParameters) : BaseWorker(context, parameters) {
    /**
     * Resolved lazily from the worker's dependency provider.
     */
    private val sessionManager: SessionManager by dependencyProvider.instance()

    abstract suspend fun doAuthenticatedWorkAsync(session: Session): WorkResult

    /**
     * This method is final, so subclasses cannot skip the check. The session is read on every run,
     * so a logout before a run makes that run fail.
     */
    final override suspend fun doWorkAsync(): WorkResult =
        sessionManager.getSession()?.let { doAuthenticatedWorkAsync(it) }
            ?: WorkResult.Failed("no session", retry = false)
}
