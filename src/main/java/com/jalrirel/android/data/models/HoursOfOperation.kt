package com.jalrirel.android.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.temporal.ChronoUnit

/**
 * API model for the hours of operation data.
 * Contains an end and start time of operation for each day of the week.
 */
@JsonClass(generateAdapter = true)
data class HoursOfOperation(
    @Json(name = "sunday")
    val sunday: Hours?,
    @Json(name = "monday")
    val monday: Hours?,
    @Json(name = "tuesday")
    val tuesday: Hours?,
    @Json(name = "wednesday")
    val wednesday: Hours?,
    @Json(name = "thursday")
    val thursday: Hours?,
    @Json(name = "friday")
    val friday: Hours?,
    @Json(name = "saturday")
    val saturday: Hours?
) {
    /**
     * ALL_DAY ends at LocalTime.MAX, which is one nanosecond before midnight, so ALWAYS_OPEN
     * covers every instant of every day.
     */
    companion object {
        /**
         * Hours Range representing all day: [00:00, 23:59]
         */
        private val ALL_DAY: ClosedRange<LocalTime> = LocalTime.MIN..LocalTime.MAX

        /**
         * The maximum possible hours: It is open every day for the entire day.
         */
        val ALWAYS_OPEN: HoursOfOperation = HoursOfOperation(
            ALL_DAY.toHours(),
            ALL_DAY.toHours(),
            ALL_DAY.toHours(),
            ALL_DAY.toHours(),
            ALL_DAY.toHours(),
            ALL_DAY.toHours(),
            ALL_DAY.toHours()
        )

        /**
         * Minimum possible hours: It is closed every day for the entire day.
         */
        val ALWAYS_CLOSED: HoursOfOperation = HoursOfOperation(
            null,
            null,
            null,
            null,
            null,
            null,
            null
        )

        /**
         * Convert Range<LocalTime> to Hours object
         */
        private fun ClosedRange<LocalTime>.toHours(): Hours = Hours(start, endInclusive)
    }

    /**
     * Represents a single days hours with an opens and closed time.
     */
    @JsonClass(generateAdapter = true)
    data class Hours(
        @Json(name = "opens")
        val opens: LocalTime,
        @Json(name = "closes")
        val closes: LocalTime
    )

    /**
     * Finds the next hours of operation aligned with the [interval] after the given [dateTime], or
     * null when no day of the week has such hours.
     */
    fun nextValidOpenAfter(dateTime: LocalDateTime, interval: Int, daysSearched: Int = 0): LocalDateTime? {
        // Get the time period of hours of operation for the provided time
        val currentDay = dateTime.dayOfWeek
        /**
         * Seconds and nanoseconds are still present here. So 17:45:30 with closes 18:00 and
         * interval 15 is past the cutoff, and the search moves on to the next day.
         */
        val currentTime = dateTime.toLocalTime()
        /**
         * A day with null hours counts as closed. If closes is earlier than opens, the range is
         * empty and the time never matches it.
         */
        val hours = currentDay.toHoursValue()?.let { it.opens..it.closes }

        // If there are no valid hours of operation or the last interval for this day has already passed,
        // move on to the next day.
        val intervalHours = if (hours == null || currentTime > hours.endInclusive.minusMinutes(interval.toLong())) {
            // Restarting at midnight of the next day makes that day's opening time the result,
            // because the day's start always falls before or at its opens time. After a whole
            // week without one, as with ALWAYS_CLOSED, none will come.
            if (daysSearched == 7) return null
            return nextValidOpenAfter(dateTime.truncatedTo(ChronoUnit.DAYS).plusDays(1), interval, daysSearched + 1)
        } else {
            // From here on, currentTime is at most closes minus interval, so it is either inside
            // the range or before its start.
            hours
        }

        // Check now for interval fitment
        return when {
            // Return immediate time fitment
            currentTime in intervalHours -> {
                // Remove the nanoseconds from the time first
                val withoutNanos = LocalDateTime.of(dateTime.toLocalDate(), dateTime.toLocalTime().withNano(0))

                // Then remove the seconds
                val withoutSeconds = LocalDateTime.of(withoutNanos.toLocalDate(), withoutNanos.toLocalTime().withSecond(0))
                // This rounds up to the next multiple of interval and always moves forward, even
                // when already aligned. With interval 15, 10:07 becomes 10:15, and 10:15 becomes
                // 10:30. The result stays within the day, because of the cutoff check above.
                val minutesToNext = interval - (dateTime.toLocalTime().minute % interval)
                withoutSeconds.plusMinutes(minutesToNext.toLong())
            }
            // We had not started open yet, jump to start.
            currentTime < intervalHours.start -> LocalDateTime.of(dateTime.toLocalDate(), intervalHours.start)
            else -> error("All cases covered")
        }
    }

    /**
     * Map [DayOfWeek] to corresponding [Hours] value
     */
    private fun DayOfWeek.toHoursValue(): Hours? = when (this) {
        DayOfWeek.SUNDAY -> sunday
        DayOfWeek.MONDAY -> monday
        DayOfWeek.TUESDAY -> tuesday
        DayOfWeek.WEDNESDAY -> wednesday
        DayOfWeek.THURSDAY -> thursday
        DayOfWeek.FRIDAY -> friday
        DayOfWeek.SATURDAY -> saturday
    }
}
