/*
 * Moshi models for one emissions test result: which test ran and how it came out. Both are enums
 * read and written by their Json names.
 */
package com.jalrirel.android.emissionsprecheck

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * How one emissions readiness test came out in a pull.
 */
@JsonClass(generateAdapter = true)
data class EmissionsResult(
    @Json(name = "test") val test: EmissionsTestInternal,
    @Json(name = "outcome") val outcome: EmissionsTestOutcome
)

/**
 * With Moshi's standard enum adapter, an outcome string outside these three names fails the parse
 * of the whole result.
 */
enum class EmissionsTestOutcome {
    @Json(name = "success") Success,
    @Json(name = "not_supported") NotSupported,
    @Json(name = "failed") Failed
}

/**
 * There are twenty tests, and TestListAction has a subclass named after each one; a new test here
 * would need one there as well.
 */
enum class EmissionsTestInternal {
    @Json(name = "trouble_codes") TROUBLE_CODES,
    @Json(name = "check_engine_light") CHECK_ENGINE_LIGHT,
    @Json(name = "sufficient_mileage") SUFFICIENT_MILEAGE,
    @Json(name = "components") COMPONENTS,
    @Json(name = "fuel_system") FUEL_SYSTEM,
    @Json(name = "misfire") MISFIRE,
    @Json(name = "egr") EGR,
    @Json(name = "oxygen_heat_sensor") OXYGEN_HEAT_SENSOR,
    @Json(name = "oxygen_sensor") OXYGEN_SENSOR,
    @Json(name = "ac_refrigerant") AC_REFRIGERANT,
    @Json(name = "secondary_air_system") SECONDARY_AIR_SYSTEM,
    @Json(name = "evap_system") EVAP_SYSTEM,
    @Json(name = "heated_catalyst") HEATED_CATALYST,
    @Json(name = "catalyst") CATALYST,
    @Json(name = "egt_and_vtt") EGT_AND_VTT,
    @Json(name = "pm_filter_monitoring") PM_FILTER_MONITORING,
    @Json(name = "exhaust_gas_sensor") EXHAUST_GAS_SENSOR,
    @Json(name = "boost_pressure") BOOST_PRESSURE,
    @Json(name = "nox_monitor") NOX_MONITOR,
    @Json(name = "nmhc_catalyst") NMHC_CATALYST
}
