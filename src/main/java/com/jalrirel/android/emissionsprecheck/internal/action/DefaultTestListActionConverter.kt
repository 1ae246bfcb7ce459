/*
 * Turns one emissions test result into the list-action subtype for that test, which the list rows
 * are later bound from. The test decides which subtype is built, and the result's outcome is
 * carried into it unchanged.
 */
package com.jalrirel.android.emissionsprecheck.internal.action

import com.jalrirel.android.emissionsprecheck.EmissionsResult
import com.jalrirel.android.emissionsprecheck.EmissionsTestInternal

/**
 * Default TestListActionConverter, with no state of its own, so one instance can convert any
 * number of results.
 */
internal class DefaultTestListActionConverter : TestListActionConverter {
    /**
     * Builds a fresh action on each call and never returns null for a given result.
     */
    override fun convert(emissionsResult: EmissionsResult): TestListAction {
        // This when is the return value and has no else branch, so Kotlin compiles it only while
        // it covers every EmissionsTestInternal value. A newly added test value stops the build
        // until it gets a branch here.
        return when (emissionsResult.test) {
            // The outcome is passed through as is and only the subtype depends on the test. For
            // example, a MISFIRE result with outcome Failed becomes Misfire(Failed), and a
            // TROUBLE_CODES result with Success becomes TroubleCodes(Success).
            EmissionsTestInternal.TROUBLE_CODES -> TestListAction.TroubleCodes(emissionsResult.outcome)
            EmissionsTestInternal.CHECK_ENGINE_LIGHT -> TestListAction.CheckEngineLight(emissionsResult.outcome)
            EmissionsTestInternal.SUFFICIENT_MILEAGE -> TestListAction.SufficientMileage(emissionsResult.outcome)
            EmissionsTestInternal.COMPONENTS -> TestListAction.Components(emissionsResult.outcome)
            EmissionsTestInternal.FUEL_SYSTEM -> TestListAction.FuelSystem(emissionsResult.outcome)
            EmissionsTestInternal.MISFIRE -> TestListAction.Misfire(emissionsResult.outcome)
            EmissionsTestInternal.EGR -> TestListAction.EGR(emissionsResult.outcome)
            EmissionsTestInternal.OXYGEN_HEAT_SENSOR -> TestListAction.OxygenHeatSensor(emissionsResult.outcome)
            EmissionsTestInternal.OXYGEN_SENSOR -> TestListAction.OxygenSensor(emissionsResult.outcome)
            EmissionsTestInternal.AC_REFRIGERANT -> TestListAction.ACRefrigerant(emissionsResult.outcome)
            EmissionsTestInternal.SECONDARY_AIR_SYSTEM -> TestListAction.SecondaryAirSystem(emissionsResult.outcome)
            EmissionsTestInternal.EVAP_SYSTEM -> TestListAction.EvapSystem(emissionsResult.outcome)
            EmissionsTestInternal.HEATED_CATALYST -> TestListAction.HeatedCatalyst(emissionsResult.outcome)
            EmissionsTestInternal.CATALYST -> TestListAction.Catalyst(emissionsResult.outcome)
            EmissionsTestInternal.EGT_AND_VTT -> TestListAction.EGTAndVTT(emissionsResult.outcome)
            EmissionsTestInternal.PM_FILTER_MONITORING -> TestListAction.PmFilterMonitoring(emissionsResult.outcome)
            EmissionsTestInternal.EXHAUST_GAS_SENSOR -> TestListAction.ExhaustGasSensor(emissionsResult.outcome)
            EmissionsTestInternal.BOOST_PRESSURE -> TestListAction.BoostPressure(emissionsResult.outcome)
            EmissionsTestInternal.NOX_MONITOR -> TestListAction.NoxMonitor(emissionsResult.outcome)
            EmissionsTestInternal.NMHC_CATALYST -> TestListAction.NMHCCatalyst(emissionsResult.outcome)
        }
    }
}
