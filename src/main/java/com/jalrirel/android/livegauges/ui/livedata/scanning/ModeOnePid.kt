package com.jalrirel.android.livegauges.ui.livedata.scanning

import com.jalrirel.android.utils.MeasurementUnit

/**
 * A mode 01 PID a gauge can show: its name, the unit and range of its value, the number of data
 * bytes it answers with and the formula that turns them into the value.
 */
class ModeOnePid(
    val pid: Int,
    val pidName: String,
    val unitReturned: MeasurementUnit,
    val minValue: Double,
    val maxValue: Double,
    val dataSize: Int,
    val converter: PidConverter
) {
    companion object {
        /** Each data byte as an unsigned value. */
        fun getDoublesFromByteArray(data: ByteArray): List<Double> = data.map { (it.toInt() and 0xff).toDouble() }

        /**
         * minValue and maxValue set the dial's range and its smoothing threshold.
         */
        val ENGINE_LOAD = ModeOnePid(0x04, "Engine Load", MeasurementUnit.Percent, 0.0, 100.0, 1, PidConverter.byte0PercentOf255Case9)
        val COOLANT_TEMPERATURE = ModeOnePid(0x05, "Coolant Temperature", MeasurementUnit.Celsius, -40.0, 215.0, 1, PidConverter.byte0Minus40Case7)
        val ENGINE_SPEED = ModeOnePid(0x0C, "Engine Speed", MeasurementUnit.Rpm, 0.0, 8000.0, 2, PidConverter.wordOver4Case47)
        val VEHICLE_SPEED = ModeOnePid(0x0D, "Vehicle Speed", MeasurementUnit.KilometersPerHour, 0.0, 255.0, 1, PidConverter.byte0Case45)
        val INTAKE_AIR_TEMPERATURE = ModeOnePid(0x0F, "Intake Air Temperature", MeasurementUnit.Celsius, -40.0, 215.0, 1, PidConverter.byte0Minus40Case26)
        val THROTTLE_POSITION = ModeOnePid(0x11, "Throttle Position", MeasurementUnit.Percent, 0.0, 100.0, 1, PidConverter.byte0PercentOf255Case15)

        /**
         * Unchosen gauges fill a layout in this order. Stored PIDs are also looked up here, so
         * removing an entry drops it from saved configs.
         */
        val all = listOf(ENGINE_SPEED, VEHICLE_SPEED, COOLANT_TEMPERATURE, ENGINE_LOAD, THROTTLE_POSITION, INTAKE_AIR_TEMPERATURE)
    }
}
