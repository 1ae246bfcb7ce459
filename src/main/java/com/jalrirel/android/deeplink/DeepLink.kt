package com.jalrirel.android.deeplink

import android.app.Activity
import com.jalrirel.android.framework.controller.Arguments

/**
 * A screen that a deep link with matching data opens.
 */
interface DeepLink {
    val engagementName: String

    /**
     * Suspends, so it can only be called from a coroutine or another suspend function.
     */
    suspend fun shouldFire(arguments: Arguments): Boolean

    fun launch(activity: Activity, arguments: Arguments)
}
