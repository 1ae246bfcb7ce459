package com.jalrirel.android.mileage.handlegauges

import com.jalrirel.android.mileage.api.CreateMileageRequest
import com.jalrirel.android.mileage.models.Gauge
import com.jalrirel.android.mileage.models.Mileage
import org.threeten.bp.Instant

/**
 * What to do with gauges newly read from a car.
 */
sealed class GaugesSolutionType {
    /**
     * Nothing is saved and the user is not asked.
     */
    object DoNothing : GaugesSolutionType()

    /** The user is asked for the mileage, which is saved with these gauges as the new baseline. */
    data class AskForRecalibration(val gauges: List<Gauge>) : GaugesSolutionType()

    /**
     * value is the previous mileage plus the miles counted. The request is stamped with the
     * current time and source GAUGES, and these gauges go with it.
     */
    data class CreateMileageFromGauges(val value: Int, val gauges: List<Gauge>) : GaugesSolutionType() {
        fun toCreateMileageRequest(userId: Int, vin: String) =
            CreateMileageRequest(value, vin, Mileage.Source.GAUGES, gauges, userId, Instant.now())
    }
}
