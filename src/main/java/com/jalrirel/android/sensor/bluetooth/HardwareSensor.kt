package com.jalrirel.android.sensor.bluetooth

import com.jalrirel.android.obdii.data.DataChannel
import com.jalrirel.android.sensor.SensorModel

/**
 * A sensor found in range, at [address], that can be opened for talking.
 */
interface HardwareSensor {
    val sensorModel: SensorModel
    val address: String

    /**
     * In the classic strategy each call opens a new socket; failure throws
     * SensorConnectionException.
     */
    suspend fun getDataChannel(): DataChannel
}
