/*
 * Uploads every queued background scan result once a session is available, then reports success.
 * The loop peeks, uploads and only then removes each item, so an item leaves the queue only after
 * its upload call returns. The companion launcher schedules this worker as unique work that runs
 * only on an unmetered network.
 */
package com.jalrirel.android.scanning.background.controllers.uploadworker

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.jalrirel.android.framework.work.WorkLauncher
import com.jalrirel.android.framework.work.WorkResult
import com.jalrirel.android.scanning.background.BackgroundScanDataUploadQueue
import com.jalrirel.android.scanning.background.services.BackgroundUploader
import com.jalrirel.android.session.AuthenticatedBaseWorker
import com.jalrirel.android.session.models.Session
import org.kodein.di.generic.instance

class BackgroundUploadWorker(context: Context, parameters: WorkerParameters) : AuthenticatedBaseWorker(context, parameters) {
    // Dependencies are bound to the dependency provider and resolved on first access.
    private val backgroundUploader: BackgroundUploader by dependencyProvider.instance()
    private val backgroundScanDataUploadQueue: BackgroundScanDataUploadQueue by dependencyProvider.instance()

    override suspend fun doAuthenticatedWorkAsync(session: Session): WorkResult {
        logger.i("uploading scan results")

        backgroundScanDataUploadQueue.use { queue ->
            var result = queue.peek()
            while (result != null) {
                // If upload throws, remove is skipped and the item stays at the head of the queue.
                backgroundUploader.upload(result)
                queue.remove()
                result = queue.peek()
            }
        }

        // Reached only after peek returns null, meaning the queue was drained.
        return WorkResult.Success
    }

    companion object Start : WorkLauncher {
        override fun enqueue(manager: WorkManager) {
            // Work waits until an unmetered network is connected.
            val networkConstraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.UNMETERED)
                .build()

            val request = OneTimeWorkRequestBuilder<BackgroundUploadWorker>()
                .addTag("com.craftsmanautoassistant.android")
                .setConstraints(networkConstraints)
                .build()

            // With KEEP, an already pending or running "BACKGROUND_UPLOAD" request is left in
            // place and this one is dropped.
            manager
                .beginUniqueWork(
                    "BACKGROUND_UPLOAD",
                    ExistingWorkPolicy.KEEP,
                    listOf(request)
                )
                .enqueue()
        }
    }
}
