/*
 * Logs an engagement event, then starts the premium link confirmation activity and suspends until
 * a result listener registered on the host activity resumes the coroutine.
 */
package com.jalrirel.android.onboarding.premiumlink

import android.content.Intent
import com.jalrirel.android.basepremium.PremiumEngagement
import com.jalrirel.android.framework.controller.BaseActivity
import com.jalrirel.android.framework.service.ActivityScopedService
import com.jalrirel.android.framework.viewmodel.TriggerOwner
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

class PremiumLinkDialogHelper(activity: BaseActivity, val engagement: PremiumEngagement) : ActivityScopedService(activity),
                                                                                           TriggerOwner
{
    suspend fun show()
    {
        // Tracked before the activity is awaited, so the event is recorded even if show is
        // cancelled afterwards.
        engagement.track("premium link alert shown", JSONObject())

        val activity = awaitContext() as BaseActivity

        // The coroutine resumes with whatever Result the listener delivers, so a failure result is
        // rethrown from show.
        suspendCancellableCoroutine<Unit> { cont ->
            val listener = PremiumLinkDialog.ResultListener { cont.resumeWith(it) }
            // Registered before the activity is started, so the result cannot arrive while no
            // listener is in place.
            activity.registerActivityResultListener(listener)

            // The listener's requestCode links the returned activity result back to this listener.
            activity.startActivityForResult(
                Intent(
                    activity,
                    PremiumLinkConfirmActivity::class.java
                ),
                listener.requestCode
            )
        }
    }
}
