/*
 * Binds one fixed list of five indicators, each a drawable with name and details strings, shown by
 * the library screen in this order.
 */
package com.jalrirel.android.indicatorlibrary

import com.craftsmanautoassistant.android.R
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance

/**
 * The dashboard lights the indicator library explains.
 */
val IndicatorLibraryModule = Kodein.Module("IndicatorLibraryModule") {
    // Bound as a ready instance, so it is built once with the module and each injection gets that
    // same object.
    bind<IndicatorLibrary>() with instance(IndicatorLibrary(listOf(
        IndicatorLibrary.Indicator(R.drawable.indicator_check_engine, R.string.indicator_check_engine, R.string.indicator_check_engine_details),
        IndicatorLibrary.Indicator(R.drawable.indicator_oil_pressure, R.string.indicator_oil_pressure, R.string.indicator_oil_pressure_details),
        IndicatorLibrary.Indicator(R.drawable.indicator_battery, R.string.indicator_battery, R.string.indicator_battery_details),
        IndicatorLibrary.Indicator(R.drawable.indicator_coolant_temperature, R.string.indicator_coolant_temperature, R.string.indicator_coolant_temperature_details),
        IndicatorLibrary.Indicator(R.drawable.indicator_tire_pressure, R.string.indicator_tire_pressure, R.string.indicator_tire_pressure_details)
    )))
}

class IndicatorLibrary(val indicators: List<Indicator>) {
    /**
     * All three are Android resource ids: a drawable, then two strings.
     */
    data class Indicator(val image: Int, val name: Int, val details: Int)
}
