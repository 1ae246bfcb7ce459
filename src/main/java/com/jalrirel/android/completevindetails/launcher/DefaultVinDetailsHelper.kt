/*
 * Launches a screen for completing VIN details and suspends until its result comes back, then
 * saves the completed details for a vehicle. The helper registers itself as an activity result
 * listener when it is built. getUpdatedVinDetails starts the screen under a private request code
 * and awaits a trigger. reportActivityResult matches that code and fires the trigger with the
 * parsed details or None. updateVinDetailsForVehicle chains fetch, edit and save, and shows an
 * error dialog when either repository call fails.
 */
package com.jalrirel.android.completevindetails.launcher

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.jalrirel.android.RequestCode
import com.jalrirel.android.completevindetails.controllers.CompleteVinDetailsActivity
import com.jalrirel.android.data.Optional
import com.jalrirel.android.data.serialization.SerializationService
import com.jalrirel.android.framework.controller.ActivityResultListener
import com.jalrirel.android.framework.controller.BaseActivity
import com.jalrirel.android.framework.service.ActivityScopedService
import com.jalrirel.android.framework.viewmodel.BaseTrigger
import com.jalrirel.android.framework.viewmodel.Triggerable
import com.jalrirel.android.shared.api.VehicleRepository
import com.jalrirel.android.shared.models.Vehicle
import com.jalrirel.android.shared.models.VinDetails
import com.jalrirel.android.vehicle.R

class DefaultVinDetailsHelper(
    activity: BaseActivity,
    private val vehicleRepository: VehicleRepository,
    private val serializationService: SerializationService,
) : ActivityScopedService(activity), VinDetailsHelper, ActivityResultListener {

    override val tag get() = javaClass.name

    init {
        // Registration is what routes the activity's results into reportActivityResult; without it
        // this class would never fire the trigger that getUpdatedVinDetails awaits.
        activity.registerActivityResultListener(this)
    }

    override suspend fun getUpdatedVinDetails(oldDetails: VinDetails): VinDetails? {
        val intent = CompleteVinDetailsActivity.getLaunchIntent(awaitContext(), oldDetails)
        awaitActivity().startActivityForResult(intent, completeVinDetailsRequestCode)

        // Optional.None from a cancelled screen becomes null, and a filled Optional yields the
        // completed details.
        return respondedToCompleteVinDetails.await().optionalValue
    }

    override suspend fun updateVinDetailsForVehicle(vehicle: Vehicle): Vehicle? {

        val vinDetails: VinDetails? =
            vehicleRepository.getVinDetails(vehicle.vin).payloadIfSuccessful

        // A failed fetch stops here with a dialog, before the completion screen is ever launched.
        if (vinDetails == null) {
            showNetworkErrorDialog()
            return null
        }

        val completedVinDetails: VinDetails? =
            getUpdatedVinDetails(oldDetails = vinDetails)

        // A cancelled screen returns null without a dialog, unlike the two network failures.
        if (completedVinDetails == null) {
            return null
        }

        val updatedVehicle: Vehicle? =
            vehicleRepository.setVinDetails(vehicle.vehicleId, completedVinDetails).payloadIfSuccessful

        if (updatedVehicle == null) {
            showNetworkErrorDialog()
        }

        return updatedVehicle
    }

    /**
     * Drawn once per helper, so the check in reportActivityResult ignores results meant for other
     * requests.
     */
    private val completeVinDetailsRequestCode = RequestCode.next()

    override fun reportActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != completeVinDetailsRequestCode) return

        if (resultCode == Activity.RESULT_OK) {
            // An OK result with no data throws here instead of resuming the waiting caller.
            if (data == null) throw IllegalArgumentException("No result data from complete vin details")
            val result = CompleteVinDetailsActivity.parseResultIntent(data, serializationService)
            respondedToCompleteVinDetails.trigger(
                Optional.of(result)
            )
        } else {
            // Every result code other than RESULT_OK resumes the caller with None, so
            // getUpdatedVinDetails returns null.
            respondedToCompleteVinDetails.trigger(Optional.None)
        }
    }

    /**
     * Created on first access, from either the awaiting caller or the result callback, and
     * registered with processTracker through addTrigger.
     */
    private val respondedToCompleteVinDetails: Triggerable<Optional<VinDetails>> by lazy {
        BaseTrigger.Trigger1<Optional<VinDetails>>().also { addTrigger(processTracker, it) }
    }

    private suspend fun showNetworkErrorDialog() {
        AlertDialog.Builder(awaitContext()).apply {
            setTitle(R.string.network_issue_title)
            setMessage(R.string.network_error_message)
            // A null listener means OK only closes the dialog.
            setPositiveButton(R.string.ok, null)
            setCancelable(true)
        }.create().show()
    }
}
