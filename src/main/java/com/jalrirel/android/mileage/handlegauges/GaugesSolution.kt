package com.jalrirel.android.mileage.handlegauges

import com.jalrirel.android.mileage.models.Gauge
import com.jalrirel.android.mileage.models.Mileage
import com.jalrirel.android.utils.MeasurementUnit
import com.jalrirel.android.utils.UnitConversion
import kotlin.math.roundToInt

interface GaugesSolution {
    fun shouldSolve(context: NewGaugesContext): Boolean
    fun getGaugeSolutionType(context: NewGaugesContext): GaugesSolutionType
}

/**
 * Only pids present in both readings give a diff, and the list is empty when there is no previous
 * mileage. Example: previous {0x31: 1200}, new {0x31: 1250, 0xA6: 9000} gives [50].
 */
data class NewGaugesContext(val vin: String, val previousMileage: Mileage?, val newGauges: List<Gauge>) {
    /** Kilometres each gauge counted since the previous mileage, for the gauges both readings have. */
    val gaugeDiffs: List<Int>
        get() = newGauges.mapNotNull { new -> previousMileage?.gauges?.firstOrNull { it.pid == new.pid }?.let { new.value - it.value } }
}

/** More kilometres than this between two readings is taken for a faulty reading. */
private const val MAX_GAUGE_DIFF = 20_000

/** The counters went on as expected: the new mileage is the previous one plus the distance counted. */
object CheckGaugeDiff : GaugesSolution {
    /**
     * This applies only when at least one diff exists and every diff is 0 to 20 000 inclusive. A
     * diff of exactly 20 000 still counts as normal.
     */
    override fun shouldSolve(context: NewGaugesContext) =
        context.gaugeDiffs.let { it.isNotEmpty() && it.all { diff -> diff in 0..MAX_GAUGE_DIFF } }

    /**
     * previousMileage!! holds after shouldSolve, since a non-empty gaugeDiffs needs a previous
     * mileage. The largest diff is turned into miles and rounded. Example: diffs [50, 48] give 50
     * km, about 31.07 mi, so 31, and previous 10 000 becomes 10 031. Only a 0 km diff gives
     * DoNothing.
     */
    override fun getGaugeSolutionType(context: NewGaugesContext): GaugesSolutionType {
        val miles = UnitConversion.getConverter(MeasurementUnit.Kilometers, MeasurementUnit.Miles)
            .convert(context.gaugeDiffs.max().toDouble()).roundToInt()
        return if (miles == 0) GaugesSolutionType.DoNothing
        else GaugesSolutionType.CreateMileageFromGauges(context.previousMileage!!.value + miles, context.newGauges)
    }
}

/** No mileage yet and the car reports no gauges: only the user can give one. */
object FirstTimeNoGauges : GaugesSolution {
    /**
     * This overlaps MayNotSupportGauges, which also matches empty gauges. Which one applies
     * depends on the order the solutions are tried.
     */
    override fun shouldSolve(context: NewGaugesContext) = context.previousMileage == null && context.newGauges.isEmpty()
    override fun getGaugeSolutionType(context: NewGaugesContext) = GaugesSolutionType.AskForRecalibration(emptyList())
}

/** No mileage yet: the user's mileage becomes the baseline for these gauges. */
object FirstTimeWithGauges : GaugesSolution {
    override fun shouldSolve(context: NewGaugesContext) = context.previousMileage == null && context.newGauges.isNotEmpty()
    override fun getGaugeSolutionType(context: NewGaugesContext) = GaugesSolutionType.AskForRecalibration(context.newGauges)
}

/** The car reports no gauges; the mileage it has stays. */
object MayNotSupportGauges : GaugesSolution {
    /**
     * This matches whether or not a previous mileage exists.
     */
    override fun shouldSolve(context: NewGaugesContext) = context.newGauges.isEmpty()
    override fun getGaugeSolutionType(context: NewGaugesContext) = GaugesSolutionType.DoNothing
}

/** The previous mileage has none of these gauges, or a counter went back (codes cleared): a new baseline is needed. */
object NeedsRecalibration : GaugesSolution {
    /**
     * Diffs are empty when the previous mileage shares no pid with the new gauges. They can also
     * be negative when a counter went back.
     */
    override fun shouldSolve(context: NewGaugesContext) =
        context.previousMileage != null && context.newGauges.isNotEmpty() && context.gaugeDiffs.let { it.isEmpty() || it.any { diff -> diff < 0 } }

    override fun getGaugeSolutionType(context: NewGaugesContext) = GaugesSolutionType.AskForRecalibration(context.newGauges)
}

/** A counter jumped further than a car goes between readings: the reading is ignored. */
object PossibleMalfunction : GaugesSolution {
    /**
     * This can match together with NeedsRecalibration, for example one diff below 0 and another
     * above 20 000. The order the solutions are tried decides which wins.
     */
    override fun shouldSolve(context: NewGaugesContext) = context.gaugeDiffs.any { it > MAX_GAUGE_DIFF }
    override fun getGaugeSolutionType(context: NewGaugesContext) = GaugesSolutionType.DoNothing
}
