package com.jalrirel.android.engagement

import java.io.Serializable

/**
 * Where the user started adding a vehicle, as engagement events name it.
 */
enum class VehicleAddFlow(val engagementName: String) : Serializable {
    /**
     * engagementName is the wording sent with events; renaming the constant does not change it.
     */
    SELECT_VEHICLE_DIALOG("select vehicle dialog")
}
