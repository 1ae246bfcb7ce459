/*
 * Turns newly read gauges for a vehicle into a stored mileage when warranted. It reads the
 * measured mileage for the VIN and lets the solution-type provider pick an outcome from that
 * mileage and the gauges. A new mileage is written only for CreateMileageFromGauges with a
 * signed-in user.
 */
package com.jalrirel.android.scanning.background.services

import com.jalrirel.android.logger.Logger
import com.jalrirel.android.mileage.api.MileageRepository
import com.jalrirel.android.mileage.handlegauges.GaugesSolutionType
import com.jalrirel.android.mileage.handlegauges.GaugesSolutionTypeProvider
import com.jalrirel.android.mileage.models.Gauge
import com.jalrirel.android.session.models.Session

class BackgroundNewGaugesHandler(
        private val session: Session?,
        private val mileageRepository: MileageRepository,
        private val solutionTypeProvider: GaugesSolutionTypeProvider,
        private val logger: Logger
) {
    suspend fun handleGauges(vin: String, newGauges: List<Gauge>) {
        // Null when no measured mileage exists, and the provider then gets previousMileage as
        // null.
        val currentMileage = mileageRepository.getMeasuredMileage(vin).value
                ?.optionalValue

        val solution = solutionTypeProvider.getSolutionType(
                vin = vin,
                previousMileage = currentMileage,
                newGauges = newGauges
        )

        when (solution) {
            // No action is taken here for DoNothing or AskForRecalibration.
            GaugesSolutionType.DoNothing -> {}
            is GaugesSolutionType.AskForRecalibration -> {}
            is GaugesSolutionType.CreateMileageFromGauges -> {
                // Logged before the user check, so it appears even when no mileage gets created.
                logger.i("creating mileage", vin, solution.value)
                // Without a signed-in user there is no owner for the new mileage
                val userId = session?.user?.id ?: return
                mileageRepository.createMileage(solution.toCreateMileageRequest(userId, vin))
            }
        }
    }
}
