/*
 * Shows the resting-voltage test's error dialog and asks the system to turn Bluetooth on, handing
 * control back to the caller through a retry callback. Both methods start a coroutine with launch
 * and wait for the activity from ActivityScopedService before touching any UI. The permission
 * requester is used only when the user retries after a missing-permission error.
 */
package com.jalrirel.android.wearitems.ui.battery.restingvoltage.services

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.jalrirel.android.framework.service.ActivityScopedService
import com.jalrirel.android.permission.PermissionRequester
import com.jalrirel.android.permission.PermissionResponse
import com.jalrirel.android.wearitems.R
import com.jalrirel.android.wearitems.ui.battery.restingvoltage.controllers.RestingVoltageTestActivity
import com.jalrirel.android.wearitems.ui.battery.restingvoltage.viewmodels.RestingVoltageViewModel.Event.Error

/**
 * Tells the user why the resting-voltage test stopped and offers to try again; a missing location
 * permission is asked for again before the retry, and leaving closes the test.
 */
class RestingVoltageErrorHandler(
    activity: RestingVoltageTestActivity,
    private val permissionRequester: PermissionRequester
) : ActivityScopedService(activity) {

    fun handle(type: Error.Type, retry: () -> Unit) {
        launch {
            val activity = awaitActivity()
            // The when is exhaustive over Error.Type, so adding a type means adding its message
            // here.
            val message = when (type) {
                Error.Type.MISSING_PERMISSIONS -> R.string.resting_voltage_error_permission
                Error.Type.NO_SENSORS_CONFIGURED -> R.string.resting_voltage_error_no_sensor
                Error.Type.SENSOR_NOT_FOUND -> R.string.resting_voltage_error_sensor_not_found
                Error.Type.PROBLEM_COMMUNICATING -> R.string.resting_voltage_error_communicating
                Error.Type.NETWORK_ISSUE -> R.string.network_error_message
            }
            // Not cancelable, so back or an outside tap can't dismiss it: the user must retry or
            // cancel, and cancel finishes the activity.
            AlertDialog.Builder(activity)
                .setTitle(R.string.resting_voltage_error_title)
                .setMessage(message)
                .setPositiveButton(R.string.retry) { _, _ ->
                    if (type == Error.Type.MISSING_PERMISSIONS) launch {
                        // Retry runs in a new coroutine only after fine location comes back
                        // GRANTED; any other response calls neither retry nor finish.
                        if (permissionRequester.request(Manifest.permission.ACCESS_FINE_LOCATION) == PermissionResponse.GRANTED) retry()
                    } else retry()
                }
                .setNegativeButton(R.string.cancel) { _, _ -> activity.finish() }
                .setCancelable(false)
                .show()
        }
    }

    fun requestEnableBluetooth(retry: () -> Unit) {
        launch {
            // retry is called in the same coroutine right after startActivity returns.
            awaitActivity().startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
            retry()
        }
    }
}
