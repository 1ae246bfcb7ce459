/*
 * Checks the mileage formatter's unit conversion and its output formats, then how HoursOfOperation
 * finds the next opening on a fixed minute interval and how opening hours are formatted as a
 * range. It runs under Robolectric so the formatter can read its strings from the application
 * context.
 */
package com.jalrirel.android.presenters

import com.jalrirel.android.data.models.HoursOfOperation
import com.jalrirel.android.presenters.MileageFormatter.Format
import com.jalrirel.android.presenters.MileageFormatter.Unit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime

@RunWith(RobolectricTestRunner::class)
class FormattingTest {
    /**
     * Builds a formatter whose user unit is fixed to unit. The format calls take the value's own
     * unit, so 10 miles shown to a kilometers user come out as "16 kilometers".
     */
    private fun formatter(unit: Unit) = DefaultMileageFormatter(RuntimeEnvironment.getApplication(),
        object : DefaultMileageFormatter.MileageUnitProvider {
            override fun getMileageUnit() = unit
        })

    @Test
    fun `mileage shows in the user's unit and format`() {
        assertEquals("16 kilometers", formatter(Unit.KILOMETERS).format(10.0, Unit.MILES, Format.FORMAL))
        assertEquals("30k mi", formatter(Unit.MILES).format(30_400.0, Unit.MILES, Format.MAGNITUDE))
        assertEquals("6.2 mi", formatter(Unit.MILES).format(10.0, Unit.KILOMETERS, Format.SHORT))
        // Here the second argument is the target unit. The value is in the user's kilometers, so
        // 100 km comes out as about 62.137 miles.
        assertEquals(62.137, formatter(Unit.KILOMETERS).convert(100.0, Unit.MILES), 0.001)
    }

    @Test
    fun `the next opening is on the interval, or the next day's opening after the last slot`() {
        val nineToFive = HoursOfOperation.Hours(LocalTime.of(9, 0), LocalTime.of(17, 0))
        val weekdays = HoursOfOperation(null, nineToFive, nineToFive, nineToFive, nineToFive, nineToFive, null)
        val monday = LocalDateTime.of(2020, 9, 7, 10, 7, 30)

        // On the 15-minute interval, 10:07:30 rounds up to 10:15:00, with the seconds cleared.
        assertEquals(monday.withMinute(15).withSecond(0), weekdays.nextValidOpenAfter(monday, 15))
        assertEquals(LocalDateTime.of(2020, 9, 7, 9, 0), weekdays.nextValidOpenAfter(monday.withHour(6), 15))
        // Four days on is the Friday. After 16:45 the next slot would be 17:00, which is the
        // close, and the closed end slots push the answer to the next Monday at 9:00.
        assertEquals(LocalDateTime.of(2020, 9, 14, 9, 0), weekdays.nextValidOpenAfter(monday.plusDays(4).withHour(16).withMinute(50), 15))
        assertNull(HoursOfOperation.ALWAYS_CLOSED.nextValidOpenAfter(monday, 15))
        // Some locale data puts a narrow no-break space before AM/PM, so swapping it for a plain
        // space keeps one expectation for both.
        assertEquals("9:00 AM – 5:00 PM", HoursOfOperationFormatter().format(nineToFive).replace('\u202f', ' '))
    }
}
