/*
 * Converts and formats distances in miles or kilometers, and reports the unit in use.
 */
package com.jalrirel.android.presenters

interface MileageFormatter {
    fun convert(value: Double, returnUnit: Unit): Double

    fun format(value: Double, unit: Unit, format: Format): String

    fun getCurrentMileageUnit(): Unit

    enum class Unit { MILES, KILOMETERS }

    enum class Format { FORMAL, FORMAL_SINGULAR, SHORT, NUMBER_ONLY, MAGNITUDE }
}
