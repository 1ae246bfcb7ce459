package com.jalrirel.android.pullevent.repository

import com.jalrirel.android.data.adapters.generic.Wrapped
import com.jalrirel.android.emissionsprecheck.EmissionsResult
import com.jalrirel.android.obdii.instructions.Protocol
import com.jalrirel.android.pullevent.models.InstructionResponse
import com.jalrirel.android.pullevent.models.OpenLoopState
import com.jalrirel.android.pullevent.models.SecondaryAirState
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant

/**
 * Pull event data serialized as a wrapped "pull_event" object.
 *
 * @property pullTime the [Instant] of the pull
 * @property isCelOn true if the check engine light was on
 * @property vehicleVin the vehicle's vin string
 * @property userId the id of the user
 * @property deviceUniqueId the unique id of the device
 * @property sensorId the id of the sensor
 * @property obdProtocol the obd2 [Protocol], if known
 * @property background true if the pull ran in the background
 * @property clearedCodes true if codes were cleared
 * @property batteryVoltage the battery voltage, if known
 * @property storedDtcs the list of stored dtcs
 * @property pendingDtcs the list of pending dtcs
 * @property permanentDtcs the list of permanent dtcs
 * @property dtcKitResponses the list of dtc kit responses
 * @property secondaryAirStatus the secondary air injection system status
 * @property loopStatus the loop status
 * @property emissionsTestResults the emissions test results
 */
@Wrapped(name = "pull_event")
@JsonClass(generateAdapter = true)
data class CreatePullEventRequest(
    @Json(name = "pull_time") val pullTime: Instant,
    @Json(name = "cel_on") val isCelOn: Boolean,
    @Json(name = "vehicle_vin") val vehicleVin: String,
    @Json(name = "user_id") val userId: Int,
    @Json(name = "device_unique_id") val deviceUniqueId: String,
    @Json(name = "sensor_id") val sensorId: Int,
    @Json(name = "obd_protocol") val obdProtocol: Protocol?,
    @Json(name = "background") val background: Boolean,
    @Json(name = "cleared_codes") val clearedCodes: Boolean,
    @Json(name = "battery_voltage") val batteryVoltage: Double?,
    @Json(name = "stored_dtcs") val storedDtcs: List<DtcCode>,
    @Json(name = "pending_dtcs") val pendingDtcs: List<DtcCode>,
    @Json(name = "permanent_dtcs") val permanentDtcs: List<DtcCode>,
    @Json(name = "dtc_kit_responses") val dtcKitResponses: List<InstructionResponse>,
    @Json(name = "secondary_air_status") val secondaryAirStatus: SecondaryAirState?,
    @Json(name = "loop_status") val loopStatus: OpenLoopState?,
    @Json(name = "emission_test_results") val emissionsTestResults: List<EmissionsResult>?
) {

    /**
     * A single dtc of a pull event.
     *
     * @property code the dtc code as a string
     */
    @JsonClass(generateAdapter = true)
    data class DtcCode(@Json(name = "code") val code: String)
}
