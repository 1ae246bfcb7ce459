package com.jalrirel.android.engagement

import com.jalrirel.android.events.engagement.EngagementEndpoint
import com.jalrirel.android.events.engagement.EngagementService
import com.jalrirel.android.shared.models.Vehicle
import com.squareup.moshi.JsonAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Engagement events about the user's vehicles; a vehicle goes with its event as the JSON the app
 * stores it in, sent off the caller's thread on [scope].
 */
class VehicleEngagementService(
    api: EngagementEndpoint,
    private val vehicleJsonAdapter: JsonAdapter<Vehicle>,
    private val scope: CoroutineScope
) : EngagementService(api) {

    fun vehicleSelected(vehicle: Vehicle) {
        // The vehicle is sent as a nested JSON object, not a string, because the adapter's output
        // is parsed back into a JSONObject.
        scope.launch { track("selected vehicle", JSONObject().put("vehicle", JSONObject(vehicleJsonAdapter.toJson(vehicle)))) }
    }
}
