/*
 * Runs a one-off background job that turns the in-vehicle listener on or off through an injected
 * enabler. Both launcher objects enqueue this same worker and differ only in the boolean stored
 * under ENABLE_KEY, which doWorkAsync reads back to pick enable or disable.
 */
package com.jalrirel.android.scanning.background.controllers

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.jalrirel.android.framework.work.WorkLauncher
import com.jalrirel.android.framework.work.WorkResult
import com.jalrirel.android.framework.work.controller.BaseWorker
import com.jalrirel.android.scanning.background.services.InVehicleListenerEnabler
import org.kodein.di.generic.instance

class InVehicleListenerEnablerWorker(
    context: Context, workerParams: WorkerParameters
) : BaseWorker(context, workerParams) {

    /**
     * Resolved lazily, so the lookup happens on first use inside doWorkAsync.
     */
    private val enabler by dependencyProvider.instance<InVehicleListenerEnabler>()

    override suspend fun doWorkAsync(): WorkResult {
        // A missing flag counts as a request to enable
        val enable = inputData.getBoolean(ENABLE_KEY, true)
        if (enable) enabler.enable()
        else enabler.disable()

        // Success is reported once the chosen call returns; no other result is produced here.
        return WorkResult.Success
    }

    /**
     * Each call enqueues a new unnamed request with the flag set to true, so repeated calls queue
     * repeated runs.
     */
    object Start : WorkLauncher {
        override fun enqueue(manager: WorkManager) {
            manager.enqueue(
                OneTimeWorkRequestBuilder<InVehicleListenerEnablerWorker>()
                    .setInputData(Data.Builder().putBoolean(ENABLE_KEY, true).build())
                    .build()
            )
        }
    }

    /**
     * Same request as Start, but with the flag set to false so the run disables the listener.
     */
    object Stop : WorkLauncher {
        override fun enqueue(manager: WorkManager) {
            manager.enqueue(
                OneTimeWorkRequestBuilder<InVehicleListenerEnablerWorker>()
                    .setInputData(Data.Builder().putBoolean(ENABLE_KEY, false).build())
                    .build()
            )
        }
    }

    companion object {
        /**
         * Written by both launchers and read by doWorkAsync.
         */
        const val ENABLE_KEY = "ENABLE"
    }
}
