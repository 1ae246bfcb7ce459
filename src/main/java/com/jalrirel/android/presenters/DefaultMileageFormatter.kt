/*
 * Turns raw mileage numbers into localized display strings and numeric conversions in the unit the
 * provider reports. Format converts the value from the caller's unit into that unit, sets the
 * number's fraction digits by format and inserts the number into a string resource chosen by
 * format and unit. The provider is asked again on every call, so a unit change applies at once.
 */
package com.jalrirel.android.presenters

import android.content.Context
import com.jalrirel.android.core.R
import com.jalrirel.android.presenters.MileageFormatter.Format
import com.jalrirel.android.presenters.MileageFormatter.Unit
import com.jalrirel.android.utils.MeasurementUnit
import com.jalrirel.android.utils.UnitConversion
import java.text.NumberFormat
import kotlin.math.roundToInt

class DefaultMileageFormatter(
    private val applicationContext: Context,
    private val unitProvider: MileageUnitProvider
) : MileageFormatter {

    interface MileageUnitProvider {
        fun getMileageUnit(): Unit
    }

    /**
     * The input is taken to be in the provider's unit and converted into returnUnit, the reverse
     * direction of format, where the caller's unit is the source.
     */
    override fun convert(value: Double, returnUnit: Unit): Double {
        val from = getMeasurementUnit(unitProvider.getMileageUnit())
        val to = getMeasurementUnit(returnUnit)
        return UnitConversion.getConverter(from, to).convert(value)
    }

    override fun format(value: Double, unit: Unit, format: Format): String {
        // convert to expected output unit
        val userUnit = getMeasurementUnit(unitProvider.getMileageUnit())

        // The value is converted into the provider's current unit, so the caller's unit only
        // says what the raw number is, never what is displayed.
        val amount = UnitConversion.getConverter(getMeasurementUnit(unit), userUnit).convert(value)

        // format value as textual
        val formatter = NumberFormat.getNumberInstance()
        // Only SHORT keeps one decimal; every other format shows whole numbers, so 12.34 becomes
        // "12.3" in SHORT and "12" otherwise.
        formatter.maximumFractionDigits = when (format) {
            Format.FORMAL -> 0
            Format.FORMAL_SINGULAR -> 0
            Format.SHORT -> 1
            Format.NUMBER_ONLY -> 0
            Format.MAGNITUDE -> 0
        }
        val formattedNumber = when (format) {
            // MAGNITUDE shows thousands, rounded to the nearest whole: 12,600 becomes 13. Kotlin's
            // roundToInt throws on NaN.
            Format.MAGNITUDE -> formatter.format((amount / THOUSANDS).roundToInt())
            else -> formatter.format(amount)
        }

        // format text
        val formatString = when (format) {
            Format.FORMAL -> when (unitProvider.getMileageUnit()) {
                Unit.MILES -> R.string.mileage_formal_format_imperial
                Unit.KILOMETERS -> R.string.mileage_formal_format_metric
            }
            Format.FORMAL_SINGULAR -> when (unitProvider.getMileageUnit()) {
                Unit.MILES -> R.string.mileage_formal_format_singular_imperial
                Unit.KILOMETERS -> R.string.mileage_formal_format_singular_metric
            }
            Format.SHORT -> when (unitProvider.getMileageUnit()) {
                Unit.MILES -> R.string.mileage_short_format_imperial
                Unit.KILOMETERS -> R.string.mileage_short_format_metric
            }
            // NUMBER_ONLY is the one format whose resource does not depend on the unit.
            Format.NUMBER_ONLY -> R.string.mileage_number_format
            Format.MAGNITUDE -> when (unitProvider.getMileageUnit()) {
                Unit.MILES -> R.string.mileage_timeline_format_imperial
                Unit.KILOMETERS -> R.string.mileage_timeline_format_metric
            }
        }
        return applicationContext.getString(formatString, formattedNumber)
    }

    override fun getCurrentMileageUnit(): Unit {
        return unitProvider.getMileageUnit()
    }

    /**
     * Maps the presenter's unit enum onto the conversion library's unit for both convert and
     * format.
     */
    fun getMeasurementUnit(unit: Unit): MeasurementUnit {
        return when (unit) {
            Unit.MILES -> MeasurementUnit.Miles
            Unit.KILOMETERS -> MeasurementUnit.Kilometers
        }
    }

    companion object {
        private const val THOUSANDS = 1_000.0
    }
}
