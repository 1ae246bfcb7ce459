/*
 * Describes one row of the emissions list as a sealed type with one subclass per test. Each
 * subclass fixes the row's title and explanation string resources through the superclass
 * constructor, and the outcome is the only value given per instance. Every row uses the same icon
 * and background drawables, so rows differ only in text and outcome. Because these are data
 * classes with a single constructor property, two rows are equal exactly when they are the same
 * subclass with the same outcome.
 */
package com.jalrirel.android.emissionsprecheck.internal.action

import com.jalrirel.android.emissionsprecheck.EmissionsTestOutcome
import com.jalrirel.android.emissionsprecheck.R

/**
 * One row of the emissions test list: its test's title and explanation, and how it came out.
 */
internal sealed class TestListAction(val titleId: Int, val dialogMessageId: Int) {
    /**
     * Declared abstract so that each data class takes it in its primary constructor, which makes
     * it the only field in equals, hashCode and toString.
     */
    abstract val outcome: EmissionsTestOutcome

    /**
     * Fixed in the base class, so no subclass or outcome changes the icon or its background.
     */
    val iconId: Int = R.drawable.emissions_test_icon
    val iconBackground: Int = R.drawable.emissions_test_icon_background

    /**
     * Every subclass has this shape: the first resource is the title and the second the
     * explanation. For example, TroubleCodes(Failed) == TroubleCodes(Failed), but
     * TroubleCodes(Failed) != Misfire(Failed).
     */
    data class TroubleCodes(override val outcome: EmissionsTestOutcome) : TestListAction(R.string.emissions_trouble_codes_title, R.string.emissions_trouble_codes_message)
    data class CheckEngineLight(override val outcome: EmissionsTestOutcome) : TestListAction(R.string.emissions_check_engine_light_title, R.string.emissions_check_engine_light_message)
    data class SufficientMileage(override val outcome: EmissionsTestOutcome) : TestListAction(R.string.emissions_sufficient_mileage_title, R.string.emissions_sufficient_mileage_message)
    data class Components(override val outcome: EmissionsTestOutcome) : TestListAction(R.string.emissions_components_title, R.string.emissions_components_message)
    data class FuelSystem(override val outcome: EmissionsTestOutcome) : TestListAction(R.string.emissions_fuel_system_title, R.string.emissions_fuel_system_message)
    data class Misfire(override val outcome: EmissionsTestOutcome) : TestListAction(R.string.emissions_misfire_title, R.string.emissions_misfire_message)
    data class EGR(override val outcome: EmissionsTestOutcome) : TestListAction(R.string.emissions_egr_title, R.string.emissions_egr_message)
    data class OxygenHeatSensor(override val outcome: EmissionsTestOutcome) : TestListAction(R.string.emissions_oxygen_heat_sensor_title, R.string.emissions_oxygen_heat_sensor_message)
    data class OxygenSensor(override val outcome: EmissionsTestOutcome) : TestListAction(R.string.emissions_oxygen_sensor_title, R.string.emissions_oxygen_sensor_message)
    data class ACRefrigerant(override val outcome: EmissionsTestOutcome) : TestListAction(R.string.emissions_ac_refrigerant_title, R.string.emissions_ac_refrigerant_message)
    data class SecondaryAirSystem(override val outcome: EmissionsTestOutcome) : TestListAction(R.string.emissions_secondary_air_system_title, R.string.emissions_secondary_air_system_message)
    data class EvapSystem(override val outcome: EmissionsTestOutcome) : TestListAction(R.string.emissions_evap_system_title, R.string.emissions_evap_system_message)
    data class HeatedCatalyst(override val outcome: EmissionsTestOutcome) : TestListAction(R.string.emissions_heated_catalyst_title, R.string.emissions_heated_catalyst_message)
    data class Catalyst(override val outcome: EmissionsTestOutcome) : TestListAction(R.string.emissions_catalyst_title, R.string.emissions_catalyst_message)
    data class EGTAndVTT(override val outcome: EmissionsTestOutcome) : TestListAction(R.string.emissions_egt_and_vtt_title, R.string.emissions_egt_and_vtt_message)
    data class PmFilterMonitoring(override val outcome: EmissionsTestOutcome) : TestListAction(R.string.emissions_pm_filter_monitoring_title, R.string.emissions_pm_filter_monitoring_message)
    data class ExhaustGasSensor(override val outcome: EmissionsTestOutcome) : TestListAction(R.string.emissions_exhaust_gas_sensor_title, R.string.emissions_exhaust_gas_sensor_message)
    data class BoostPressure(override val outcome: EmissionsTestOutcome) : TestListAction(R.string.emissions_boost_pressure_title, R.string.emissions_boost_pressure_message)
    data class NoxMonitor(override val outcome: EmissionsTestOutcome) : TestListAction(R.string.emissions_nox_monitor_title, R.string.emissions_nox_monitor_message)
    /**
     * Adding a test means adding a subclass with both strings here, alongside a new
     * EmissionsTestInternal constant.
     */
    data class NMHCCatalyst(override val outcome: EmissionsTestOutcome) : TestListAction(R.string.emissions_nmhc_catalyst_title, R.string.emissions_nmhc_catalyst_message)
}
