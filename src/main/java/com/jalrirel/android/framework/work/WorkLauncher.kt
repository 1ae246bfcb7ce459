package com.jalrirel.android.framework.work

import androidx.work.WorkManager

/**
 * Puts one kind of work request in the queue.
 */
interface WorkLauncher {
    /**
     * Adds this launcher's request to the manager's queue.
     */
    fun enqueue(manager: WorkManager)
}
