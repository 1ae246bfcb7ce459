/*
 * Shows a live PullState on the condition top view. The status text is black and its string
 * depends on the state and, for errors, on the PullError. The last-updated text turns red. The
 * scan button shows scanning, a completed pull event or awaiting scan. Nothing here changes view
 * visibility, so which rows appear depends on how the view was already set.
 */
package com.jalrirel.android.main.condition.diagnostic.topviewbinding.bindings

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.main.condition.diagnostic.ConditionTopView
import com.jalrirel.android.main.condition.diagnostic.PullError
import com.jalrirel.android.main.condition.diagnostic.topviewbinding.TopViewBinding
import com.jalrirel.android.pullevent.bindToScanButton
import com.jalrirel.android.pullevent.toPullEventStatusRes
import com.jalrirel.android.scanning.scanprocess.PullState

class ForLivePullState(
    private val pullState: PullState
) : TopViewBinding {

    override fun bind(view: ConditionTopView) {
        view.apply {
            statusText.setTextColor(Color.BLACK)
            // AwaitingScan shows the add-vehicle prompt only when hasVehicle is false. Complete
            // takes its string from the pull event itself rather than from this mapping.
            statusText.text = context.getString(
                when (pullState) {
                    is PullState.AwaitingScan ->
                        if (pullState.hasVehicle) R.string.empty else R.string.tap_to_add_vehicle

                    is PullState.Loading -> R.string.condition_loading
                    is PullState.Pulling.Searching -> R.string.condition_searching
                    is PullState.Pulling.Connecting -> R.string.condition_connecting
                    is PullState.Pulling.Communicating -> R.string.condition_checking
                    is PullState.Complete -> pullState.pullEvent.toPullEventStatusRes()
                    is PullState.Error ->
                        when ((pullState as PullState.Error.LiveError).error) {
                            // Object errors are matched by equality and data-carrying errors by
                            // type. Because this when is an expression with no else branch, a new
                            // PullError subtype will not compile until it is given a string here.
                            PullError.BluetoothUnavailable -> R.string.condition_no_bluetooth
                            PullError.BluetoothDisabled -> R.string.condition_bluetooth_disabled
                            PullError.NoPermission -> R.string.condition_no_permission
                            PullError.SensorNotFound -> R.string.condition_no_connection
                            PullError.NoSensorsConfigured -> R.string.condition_not_configured
                            is PullError.TroubleConnecting -> R.string.condition_connection_error
                            is PullError.LowVoltage -> R.string.condition_connection_error_low_voltage
                            is PullError.Cancelled -> R.string.condition_canceled
                            PullError.ProblemCommunicating -> R.string.condition_communication_error
                            is PullError.NetworkIssue -> R.string.condition_network_issue
                            is PullError.ApiIssue -> R.string.condition_api_issue
                            is PullError.SensorAuthError -> R.string.condition_sensor_auth_error
                            PullError.Other -> R.string.condition_other_error
                        }
                }
            )

            lastUpdatedText.setTextColor(
                ContextCompat.getColor(
                    context, R.color.red
                )
            )

            // Loading and every Pulling substate show the scanning button. Complete lets the pull
            // event set up the button. AwaitingScan and Error fall through to the awaiting-scan
            // button.
            when (pullState) {
                is PullState.Loading,

                is PullState.Pulling -> scanButtonView.setScanning()

                is PullState.Complete -> pullState.pullEvent.bindToScanButton(scanButtonView)
                else -> scanButtonView.setAwaitingScan()
            }
        }
    }
}
