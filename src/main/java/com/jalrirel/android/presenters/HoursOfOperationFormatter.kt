package com.jalrirel.android.presenters

import com.jalrirel.android.data.models.HoursOfOperation
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

/**
 * Shows a day's opening hours as "9:00 AM – 5:00 PM", or "Closed" for a day without hours.
 */
class HoursOfOperationFormatter {
    /**
     * The SHORT localized style follows the device locale, e.g. 17:00 rather than 5:00 PM.
     */
    private val timeFormatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)

    fun format(hours: HoursOfOperation.Hours?): String =
        hours?.let { "${timeFormatter.format(it.opens)} – ${timeFormatter.format(it.closes)}" } ?: "Closed"
}
