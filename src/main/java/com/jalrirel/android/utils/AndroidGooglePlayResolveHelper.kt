package com.jalrirel.android.utils

import android.app.Activity
import android.content.Intent
import com.jalrirel.android.RequestCode
import com.jalrirel.android.framework.controller.ActivityResultListener
import com.jalrirel.android.framework.controller.BaseActivity
import com.jalrirel.android.framework.service.ActivityScopedService
import com.jalrirel.android.framework.viewmodel.Trigger
import com.jalrirel.android.framework.viewmodel.Triggerable
import com.google.android.gms.common.GoogleApiAvailability

/**
 * An Android implementation of [GooglePlayResolveHelper]
 *
 * @param activity activity
 */
class AndroidGooglePlayResolveHelper constructor(activity: Activity) : ActivityScopedService(activity), GooglePlayResolveHelper,
    ActivityResultListener {

    override val tag: String
        get() = javaClass.name

    companion object {

        /**
         * Taken once from RequestCode.next() so this code does not collide with other request
         * codes in the app's activity results.
         */
        val resolveRequestCode: Int = RequestCode.next()
    }

    private val googlePlayResolved: Triggerable<Unit> by Trigger(this)

    init {
        (activity as BaseActivity).registerActivityResultListener(this)
    }

    /**
     * The activity result had a [resolveRequestCode] requestcode, the resolve is complete
     */
    override fun reportActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result carrying this request code ends the wait, whatever the result code or data,
        // so a cancelled dialog also resumes the caller.
        if (requestCode == resolveRequestCode) {
            trigger(googlePlayResolved)
        }
    }

    override suspend fun resolveGooglePlayServices() {
        val apiAvailability = GoogleApiAvailability.getInstance()
        val availabilityCode = apiAvailability.isGooglePlayServicesAvailable(awaitContext())
        // if the user can't resolve the availability code, we can immediately return
        if (!apiAvailability.isUserResolvableError(availabilityCode)) {
            // A non-resolvable code, which includes the available case, leaves nothing to show, so
            // the caller resumes at once.
            return
        }
        // otherwise, start the resolve
        val dialog =
                apiAvailability.getErrorDialog(
                        awaitActivity(), availabilityCode,
                        resolveRequestCode)
        // The dialog reports back through the activity result under resolveRequestCode, which
        // reportActivityResult turns into the trigger awaited below.
        dialog.show()
        // now, wait for the play services to be resolved
        googlePlayResolved.await()
    }
}
