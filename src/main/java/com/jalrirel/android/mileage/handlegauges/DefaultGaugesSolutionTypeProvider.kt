/*
 * Picks a gauges solution type: bundles VIN, previous mileage and new gauges into one context and
 * lets the first listed strategy that accepts it produce the result.
 */
package com.jalrirel.android.mileage.handlegauges

import com.jalrirel.android.mileage.models.Gauge
import com.jalrirel.android.mileage.models.Mileage

object DefaultGaugesSolutionTypeProvider : GaugesSolutionTypeProvider {

    override fun getSolutionType(vin: String, previousMileage: Mileage?, newGauges: List<Gauge>): GaugesSolutionType {

        val newGaugesContext = NewGaugesContext(vin, previousMileage, newGauges)
        // Order sets priority, so the earliest matching strategy wins; first throws
        // NoSuchElementException if none match.
        val solution = gaugesSolutionList.first { solution ->
            solution.shouldSolve(newGaugesContext)
        }
        return solution.getGaugeSolutionType(newGaugesContext)
    }

    private val gaugesSolutionList: List<GaugesSolution>
        get() = listOf(
            CheckGaugeDiff,
            FirstTimeNoGauges,
            FirstTimeWithGauges,
            MayNotSupportGauges,
            NeedsRecalibration,
            PossibleMalfunction
        )
}
