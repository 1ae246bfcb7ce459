/*
 * Checks which GaugesSolutionType DefaultGaugesSolutionTypeProvider picks for a fixed VIN. The
 * previous reading is either absent or a 40,000 user-entered reading carrying one gauge at 1000,
 * tried against various gauge lists.
 */
package com.jalrirel.android.mileage

import com.jalrirel.android.mileage.handlegauges.DefaultGaugesSolutionTypeProvider
import com.jalrirel.android.mileage.handlegauges.GaugesSolutionType.AskForRecalibration
import com.jalrirel.android.mileage.handlegauges.GaugesSolutionType.CreateMileageFromGauges
import com.jalrirel.android.mileage.handlegauges.GaugesSolutionType.DoNothing
import com.jalrirel.android.mileage.models.Gauge
import com.jalrirel.android.mileage.models.Mileage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.threeten.bp.Instant

class GaugesSolutionTypeTest {
    private val vin = "1FTFW1ET5DFC10312"
    private val previous = Mileage(1, 40_000, vin, Mileage.Source.USER, listOf(Gauge(0x31, 1000)), null, Instant.now())
    /**
     * Fixes the VIN, so each assertion varies only the previous reading and the gauges.
     */
    private fun solve(previous: Mileage?, vararg gauges: Gauge) = DefaultGaugesSolutionTypeProvider.getSolutionType(vin, previous, gauges.toList())

    @Test
    fun `the first matching rule decides`() {
        // First time without gauges asks the user, before "may not support gauges" would do nothing
        assertEquals(AskForRecalibration(emptyList()), solve(null))
        assertEquals(DoNothing, solve(previous))
        // With no previous reading, even a present gauge asks for recalibration, and the gauge is
        // carried in the result.
        assertEquals(AskForRecalibration(listOf(Gauge(0x31, 5))), solve(null, Gauge(0x31, 5)))
        // 1609 km counted since the previous reading is 1000 miles on
        assertEquals(CreateMileageFromGauges(41_000, listOf(Gauge(0x31, 2609))), solve(previous, Gauge(0x31, 2609)))
        // A gauge value unchanged from the previous reading gives no new mileage.
        assertEquals(DoNothing, solve(previous, Gauge(0x31, 1000)))
        // Codes cleared, or a gauge the previous reading lacks: recalibrate
        assertEquals(AskForRecalibration(listOf(Gauge(0x31, 10))), solve(previous, Gauge(0x31, 10)))
        assertEquals(AskForRecalibration(listOf(Gauge(0xA6, 9))), solve(previous.copy(gauges = null), Gauge(0xA6, 9)))
        // A gauge 59,000 above the previous one is expected to do nothing rather than add that
        // distance.
        assertEquals(DoNothing, solve(previous, Gauge(0x31, 60_000)))
    }
}
