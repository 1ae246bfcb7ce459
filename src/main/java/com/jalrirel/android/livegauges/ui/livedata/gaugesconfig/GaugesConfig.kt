package com.jalrirel.android.livegauges.ui.livedata.gaugesconfig

import com.jalrirel.android.livegauges.ui.livedata.scanning.ModeOnePid
import com.jalrirel.android.utils.MeasurementUnit

/**
 * The gauges the live data screen shows: one, two side by side, or four in a grid.
 */
sealed class GaugesConfig {
    /**
     * In screen order. For Four, this is row by row.
     */
    abstract val gauges: List<Gauge>

    /** A PID shown in [unit]. */
    data class Gauge(val pid: ModeOnePid, val unit: MeasurementUnit)

    data class One(val gauge: Gauge) : GaugesConfig() {
        override val gauges get() = listOf(gauge)
    }

    data class Two(val left: Gauge, val right: Gauge) : GaugesConfig() {
        override val gauges get() = listOf(left, right)
    }

    data class Four(val topLeft: Gauge, val topRight: Gauge, val bottomLeft: Gauge, val bottomRight: Gauge) : GaugesConfig() {
        override val gauges get() = listOf(topLeft, topRight, bottomLeft, bottomRight)
    }

    companion object {
        /** The config for the first 1, 2 or 4 of [gauges]. */
        fun of(gauges: List<Gauge>): GaugesConfig = when {
            // Three gauges make Two, and the third is dropped. More than four keep the first four.
            // The list must not be empty: One reads gauges[0].
            gauges.size >= 4 -> Four(gauges[0], gauges[1], gauges[2], gauges[3])
            gauges.size >= 2 -> Two(gauges[0], gauges[1])
            else -> One(gauges[0])
        }
    }
}
