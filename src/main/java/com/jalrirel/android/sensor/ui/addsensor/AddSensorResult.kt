package com.jalrirel.android.sensor.ui.addsensor

/**
 * What came of the add-sensor flow.
 */
sealed class AddSensorResult {
    object Cancelled : AddSensorResult()
    data class SensorAdded(val sensorId: Int) : AddSensorResult()
    object HasntArrived : AddSensorResult()
    object HasntBought : AddSensorResult()

    /**
     * The outcome as AddSensorActivity returns it.
     */
    enum class ResultEnum {
        /**
         * There is no entry for Cancelled, and SensorAdded's id is not carried here.
         */
        Added,
        HasntArrived,
        HasntBought
    }
}
