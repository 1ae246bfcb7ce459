package com.jalrirel.android.branchdeeplink

import android.app.Activity
import io.branch.referral.Branch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Starts a Branch session for the activity and answers with the parameters of the link that
 * opened it.
 */
class BranchSdkData : BranchData {
    override suspend fun get(activity: Activity): Response = suspendCoroutine { continuation ->
        Branch.getAutoInstance(activity.applicationContext)
        // Branch may call back again when the session is initialised anew; only the first answer
        // is taken.
        var resumed = false
        Branch.sessionBuilder(activity)
            .withCallback(Branch.BranchReferralInitListener { referringParams, error ->
                if (resumed) return@BranchReferralInitListener
                resumed = true
                // suspendCoroutine throws if resumed twice, hence the flag above.
                continuation.resume(
                    if (error == null) Response.Success(referringParams)
                    else Response.Error(error.message)
                )
            })
            .withData(activity.intent?.data)
            .init()
    }
}
