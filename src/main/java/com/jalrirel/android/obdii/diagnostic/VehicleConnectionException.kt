package com.jalrirel.android.obdii.diagnostic

/**
 * The adapter could not reach the vehicle.
 */
class VehicleConnectionException(message: String) : Exception(message)
