/*
 * Shows the mileage dialog and suspends until it reports. It then posts the number as a
 * user-sourced mileage for the request's vehicle and returns the repository's result.
 */
package com.jalrirel.android.mileage.mileageupdate

import android.app.Activity
import com.jalrirel.android.framework.service.ActivityScopedService
import com.jalrirel.android.mileage.api.CreateMileageRequest
import com.jalrirel.android.mileage.api.MileageRepository
import com.jalrirel.android.mileage.models.Mileage
import com.jalrirel.android.session.SessionManager
import kotlinx.coroutines.CompletableDeferred
import org.threeten.bp.Instant

/** Shows the mileage dialog in the activity and saves what the user enters as their mileage. */
class AndroidUpdateMileageUILauncher(
    activity: Activity,
    private val mileageRepository: MileageRepository,
    private val sessionManager: SessionManager
) : ActivityScopedService(activity), UpdateMileageUILauncher {

    override suspend fun launchForResult(request: MileageUpdateDialogFragment.MileageUpdateRequest): Mileage? {
        // Bridges the fragment's callback to this coroutine; complete ignores any call after the
        // first.
        val entered = CompletableDeferred<Int?>()
        MileageUpdateDialogFragment.newInstance(request).also { it.onResult = { value -> entered.complete(value) } }
            .show(awaitFragmentManager(), TAG)
        // Cancel or an empty entry gives null, which returns here without saving anything.
        val value = entered.await() ?: return null
        val userId = sessionManager.requireSession().userId
        // Gauges are null because the user typed this value; the result is the Response's value.
        return mileageRepository.createMileage(CreateMileageRequest(value, request.vin, Mileage.Source.USER, null, userId, Instant.now())).value
    }

    companion object {
        private const val TAG = "MileageUpdateDialogFragment"
    }
}
