package com.jalrirel.android.branchdeeplink

import android.app.Activity

/**
 * The data of the Branch link that opened the app.
 */
interface BranchData {
    /**
     * Suspends until Branch answers; failures come back as Response.Error.
     */
    suspend fun get(activity: Activity): Response
}
