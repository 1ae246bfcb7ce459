package com.jalrirel.android.sensor.ui.addsensor

/**
 * Where the add-sensor flow was started from.
 */
enum class SensorAddFlow {
    /**
     * The lower-cased name is tracked as the flow's strategy, e.g. "registration".
     */
    REGISTRATION,
    SCAN
}
