/*
 * Sealed set of reasons a live pull can fail; the objects are causes with nothing more to report,
 * while the data classes keep the throwable, voltage or reason string behind the failure, and each
 * of these may be null.
 */
package com.jalrirel.android.main.condition.diagnostic

/**
 * Why a live pull failed. The classes carry what caused them.
 */
sealed class PullError {
    object BluetoothUnavailable : PullError()
    object BluetoothDisabled : PullError()
    object NoPermission : PullError()
    object SensorNotFound : PullError()
    object NoSensorsConfigured : PullError()
    object ProblemCommunicating : PullError()
    object Other : PullError()
    data class TroubleConnecting(val cause: Throwable?) : PullError()
    data class LowVoltage(val voltage: Double?) : PullError()
    data class Cancelled(val reason: String?) : PullError()
    data class NetworkIssue(val cause: Throwable?) : PullError()
    data class ApiIssue(val cause: Throwable?) : PullError()
    data class SensorAuthError(val cause: Throwable?) : PullError()
}
