/*
 * Chooses a GaugesSolutionType from a vehicle's previous mileage, which may be null, and its new
 * gauges.
 */
package com.jalrirel.android.mileage.handlegauges

import com.jalrirel.android.mileage.models.Gauge
import com.jalrirel.android.mileage.models.Mileage

interface GaugesSolutionTypeProvider {
    fun getSolutionType(vin: String, previousMileage: Mileage?, newGauges: List<Gauge>): GaugesSolutionType
}
