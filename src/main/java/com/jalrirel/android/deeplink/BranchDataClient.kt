/*
 * Turns BranchData's deep link response for the current activity into Arguments; getDeepLinkData
 * returns null once hasAcknowledged is set, otherwise awaits an activity and copies a successful
 * response's JSON keys into a map.
 */
package com.jalrirel.android.deeplink

import android.app.Activity
import com.jalrirel.android.branchdeeplink.BranchData
import com.jalrirel.android.branchdeeplink.Response
import com.jalrirel.android.framework.controller.Arguments
import com.jalrirel.android.framework.service.ActivityScopedService

class BranchDataClient(
    activity: Activity,
    private val branchData: BranchData
): ActivityScopedService(activity) {

    private suspend fun attemptFromBranch(
        activity: Activity
    ): Arguments? {
        // Any response other than Response.Success, or a null rawJson, yields null.
        val json = (
                branchData.get(activity) as? Response.Success
        )?.rawJson ?:run {
            return null
        }

        val arguments = mutableMapOf<String, Any>()
        // Keys with a null value are skipped.
        json.keys().forEach { key ->
            json.get(key)?.let { value ->
                arguments[key] = value
            }
        }

        return Arguments(arguments)
    }

    var hasAcknowledged = false
    suspend fun getDeepLinkData(): Arguments? {
        if (hasAcknowledged) {
            return null
        }

        return attemptFromBranch(awaitActivity())
    }
}
