package com.jalrirel.android.livegauges.ui.tripmode

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.Chronometer
import android.widget.TextView
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.framework.controller.BaseFragment

/**
 * The trip gauges: speed, a compass strip of the heading with its neighbours, altitude and the
 * time since the screen opened.
 */
class TripModeFragment : BaseFragment() {

    override val layoutId: Int
        get() = R.layout.fragment_trip_mode

    /**
     * Looked up on each access. requireView throws before the view exists or after it is
     * destroyed.
     */
    val altitudeText: TextView get() = requireView().findViewById(R.id.trip_mode_altitude_text)
    val chronometer: Chronometer get() = requireView().findViewById(R.id.trip_mode_chronometer)
    val speedText: TextView get() = requireView().findViewById(R.id.trip_mode_speed_text)
    val directionTextLeft: TextView get() = requireView().findViewById(R.id.trip_mode_direction_text_left)
    val directionTextMiddle: TextView get() = requireView().findViewById(R.id.trip_mode_direction_text_middle)
    val directionTextRight: TextView get() = requireView().findViewById(R.id.trip_mode_direction_text_right)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Counts from when the view was created, so a recreated view starts again from zero.
        chronometer.base = SystemClock.elapsedRealtime()
        chronometer.start()
    }

    /**
     * The eight compass points, each covering the 45° around it; north wraps around 0°.
     */
    object BearingHandler {
        data class Direction(val leftBound: Float, val rightBound: Float, val text: String)

        data class DirectionSet(val left: Direction, val middle: Direction, val right: Direction)

        /**
         * Each point covers 22.5° on either side. N runs from (0 - 22.5 + 360) % 360 = 337.5 to
         * 22.5, and NE from 22.5 to 67.5. N's left bound is larger than its right, so range checks
         * must handle the wrap.
         */
        val directions = listOf("N", "NE", "E", "SE", "S", "SW", "W", "NW").mapIndexed { i, text ->
            Direction((i * 45 - 22.5f + 360) % 360, i * 45 + 22.5f, text)
        }

        /** The direction with the one to its left (counter-clockwise) and to its right. */
        fun getDirectionSetFromMainDirection(direction: Direction): DirectionSet {
            val i = directions.indexOf(direction)
            // Adding the size before subtracting keeps the index non-negative. For N (index 0) the
            // left is NW (index 7) and the right is NE. The direction must be one of directions.
            return DirectionSet(directions[(i + directions.size - 1) % directions.size], direction, directions[(i + 1) % directions.size])
        }
    }
}
