package com.jalrirel.android.mileage.mileageupdate

import com.jalrirel.android.mileage.models.Mileage

/** Asks the user for the vehicle's mileage; null when they leave without one. */
interface UpdateMileageUILauncher {
    /**
     * This suspends until the user answers or leaves the dialog.
     */
    suspend fun launchForResult(request: MileageUpdateDialogFragment.MileageUpdateRequest): Mileage?
}
