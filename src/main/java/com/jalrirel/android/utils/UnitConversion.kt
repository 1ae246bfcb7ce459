/*
 * Picks a converter for a pair of units: identity for equal units, a fixed factor for distance and
 * speed, and formulas for temperature. Any other pair, such as Rpm to Percent, throws
 * IllegalArgumentException.
 */
package com.jalrirel.android.utils

interface UnitConverter {
    fun convert(value: Double): Double
}

object UnitConversion {
    private const val KILOMETERS_PER_MILE = 1.609344

    fun getConverter(from: MeasurementUnit, to: MeasurementUnit): UnitConverter = when {
        from == to -> factor(1.0)
        // E.g. 10 miles times 1.609344 gives 16.09344 km.
        from == MeasurementUnit.Miles && to == MeasurementUnit.Kilometers -> factor(KILOMETERS_PER_MILE)
        from == MeasurementUnit.Kilometers && to == MeasurementUnit.Miles -> factor(1 / KILOMETERS_PER_MILE)
        from == MeasurementUnit.MilesPerHour && to == MeasurementUnit.KilometersPerHour -> factor(KILOMETERS_PER_MILE)
        from == MeasurementUnit.KilometersPerHour && to == MeasurementUnit.MilesPerHour -> factor(1 / KILOMETERS_PER_MILE)
        from == MeasurementUnit.Celsius && to == MeasurementUnit.Fahrenheit -> object : UnitConverter {
            // E.g. 100 °C gives 100 × 9 / 5 + 32 = 212 °F.
            override fun convert(value: Double) = value * 9 / 5 + 32
        }
        from == MeasurementUnit.Fahrenheit && to == MeasurementUnit.Celsius -> object : UnitConverter {
            // E.g. 212 °F gives (212 − 32) × 5 / 9 = 100 °C.
            override fun convert(value: Double) = (value - 32) * 5 / 9
        }
        else -> throw IllegalArgumentException("can't convert $from to $to")
    }

    private fun factor(factor: Double) = object : UnitConverter {
        override fun convert(value: Double) = value * factor
    }
}
