package com.jalrirel.android.obdii.diagnostic

/**
 * The adapter did not answer as an adapter should.
 */
class SensorConnectionException(message: String) : Exception(message)
