/*
 * Searches for a sensor and connects it to a scan process. searchForSensors returns a SensorResult
 * that pairs the hardware sensor with its software Sensor, which may be null. connect gets a
 * diagnostic interface from the hardware sensor's model and passes it to the scan process, then
 * returns the flow that the scan process produces.
 */
package com.jalrirel.android.sensor.search

import com.jalrirel.android.logger.Logger
import com.jalrirel.android.logger.NoOpLogger
import com.jalrirel.android.scanning.scanprocess.SensorScanProcess
import com.jalrirel.android.sensor.bluetooth.HardwareSensor
import com.jalrirel.android.sensor.models.Sensor
import com.jalrirel.android.utils.StaticException
import kotlinx.coroutines.flow.Flow

interface SensorSearch {
    object SensorNotFoundException : StaticException()

    object NoSensorsConfiguredException : StaticException()

    class SensorResult(
            val hardwareSensor: HardwareSensor,
            val sensor: Sensor?,
            private val logger: Logger
    ) {
        suspend fun <T> connect(scanProcess: SensorScanProcess<T>): Flow<T> {
            val communicationLogger = when {
                scanProcess.shouldLogCommunication -> logger
                else -> NoOpLogger()
            }
            // If sensor is null, error() throws an IllegalStateException here, before the scan
            // process receives any interface.
            val diagnosticInterface = hardwareSensor.sensorModel.getDiagnosticInterface(
                    sensor ?: error("No software sensor!!"),
                    hardwareSensor,
                    communicationLogger
            )
            return scanProcess.getFlow(diagnosticInterface)
        }
    }

    suspend fun searchForSensors(sensorSelector: SensorSelector): SensorResult
}
