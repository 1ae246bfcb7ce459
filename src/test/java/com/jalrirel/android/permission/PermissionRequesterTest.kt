/*
 * Drives PermissionRequester for fine location, resolved from a Kodein container bound to a
 * Robolectric FragmentActivity. Each system request is answered by hand to check how the grant
 * result and the rationale flag map to PermissionResponse.
 */
package com.jalrirel.android.permission

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.kodein.di.android.x.androidXModule
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.kodein.di.generic.on
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionRequesterTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    /**
     * Resolves the requester in the context of this activity, which is where its permission
     * request is then seen as started.
     */
    private val requester = Kodein {
        import(androidXModule(RuntimeEnvironment.getApplication()))
        import(PermissionsModule)
    }.direct.on(activity).instance<PermissionRequester>()

    /** Asks, and answers the system dialog with [grant]. */
    private fun request(grant: Int): PermissionResponse {
        // Starts the suspending request on the main dispatcher; idling the looper lets it get as
        // far as launching the permission request.
        val response = GlobalScope.async(Dispatchers.Main) { requester.request(ACCESS_FINE_LOCATION) }
        shadowOf(Looper.getMainLooper()).idle()
        // The system's permission dialog answers as an activity result.
        val asked = shadowOf(activity).nextStartedActivityForResult.intent
        // The result carries the asked permission and its grant code in the two extras a
        // permission request returns.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", arrayOf(ACCESS_FINE_LOCATION))
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(grant)))
        shadowOf(Looper.getMainLooper()).idle()
        // getCompleted throws if the coroutine has not finished after the second idle.
        return response.getCompleted()
    }

    @Test
    fun `a request answers granted, soft-denied while the rationale is allowed, else hard-denied`() {
        // With the rationale allowed, a denial counts as soft.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true)
        assertEquals(PermissionResponse.SOFT_DENIED, request(PERMISSION_DENIED))
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, false)
        assertEquals(PermissionResponse.HARD_DENIED, request(PERMISSION_DENIED))
        // A grant wins whatever the rationale flag, which is still false here.
        assertEquals(PermissionResponse.GRANTED, request(PERMISSION_GRANTED))
    }
}
