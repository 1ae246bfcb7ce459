/*
 * Holds what one background vehicle scan collected as one immutable value: the VIN, sensor, time
 * and protocol, the trouble codes and battery voltage, and several optional readings. The value is
 * read from and written to JSON through Moshi.
 */
package com.jalrirel.android.scanning.background

import com.jalrirel.android.emissionsprecheck.EmissionsResult
import com.jalrirel.android.freezeframes.models.FreezeFrame
import com.jalrirel.android.mileage.models.Gauge
import com.jalrirel.android.obdii.instructions.Protocol
import com.jalrirel.android.obdii.models.DtcCode
import com.jalrirel.android.pullevent.models.InstructionResponse
import com.jalrirel.android.pullevent.models.OpenLoopState
import com.jalrirel.android.pullevent.models.SecondaryAirState
import com.jalrirel.android.scanning.background.burstdata.PidBurstResult
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant

/**
 * Moshi's generated adapter rejects JSON that lacks any non-null property here, such as the three
 * trouble-code lists. The nullable fields, like freezeFrames or emissionsResults, may be absent
 * and then read as null.
 */
@JsonClass(generateAdapter = true)
data class BackgroundScanResult(
    val vin: String,
    val sensorId: Int,
    val scanTime: Instant,
    val protocol: Protocol,
    val mileageGauges: List<Gauge>?,
    val celOn: Boolean,
    val storedDtcs: List<DtcCode>,
    val pendingDtcs: List<DtcCode>,
    val permanentDtcs: List<DtcCode>,
    val batteryVoltage: Double,
    val freezeFrames: List<FreezeFrame>?,
    val pidBurstResult: PidBurstResult?,
    val dtcKitResponses: List<InstructionResponse>,
    val openLoopState: OpenLoopState?,
    val secondaryAirState: SecondaryAirState?,
    val emissionsResults: List<EmissionsResult>?
)
