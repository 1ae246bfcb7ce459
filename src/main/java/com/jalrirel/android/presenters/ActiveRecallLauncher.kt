package com.jalrirel.android.presenters

import android.content.Context

/**
 * Opens the active recalls for a vehicle.
 */
interface ActiveRecallLauncher {
    /**
     * vin picks the recalls; context is what the page opens from.
     */
    fun launchActiveRecall(context: Context, vin: String)
}
