/*
 * Supplies the diagnostic interface for a scan from a sensor record and its hardware connection.
 * AuthenticatedELM builds an AuthenticatedElmDiagnosticInterface over the sensor's data channel
 * wrapped with the logger.
 */
package com.jalrirel.android.scanning.scanprocess

import com.jalrirel.android.logger.Logger
import com.jalrirel.android.obdii.data.LoggingDataChannel
import com.jalrirel.android.obdii.diagnostic.AuthenticatedElmDiagnosticInterface
import com.jalrirel.android.obdii.diagnostic.DiagnosticInterface
import com.jalrirel.android.sensor.bluetooth.HardwareSensor
import com.jalrirel.android.sensor.models.Sensor

interface DiagnosticInterfaceProvider {
    suspend fun getDiagnosticInterface(
            sensor: Sensor,
            hardwareSensor: HardwareSensor,
            logger: Logger
    ) : DiagnosticInterface

    /**
     * tryCAN11First defaults to false and is handed unchanged to each interface this provider
     * builds.
     */
    class AuthenticatedELM(private val tryCAN11First: Boolean = false) : DiagnosticInterfaceProvider {
        override suspend fun getDiagnosticInterface(
                sensor: Sensor,
                hardwareSensor: HardwareSensor,
                logger: Logger
        ): DiagnosticInterface {
            // The hardware channel is wrapped with the caller's logger before the interface
            // receives it.
            val dataChannel = LoggingDataChannel(logger, hardwareSensor.getDataChannel())
            return AuthenticatedElmDiagnosticInterface(
                    sensor.id.toInt(),
                    sensor.code,
                    dataChannel,
                    tryCAN11First
            )
        }
    }
}
