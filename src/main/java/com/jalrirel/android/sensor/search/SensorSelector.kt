package com.jalrirel.android.sensor.search

/**
 * Picks the sensor to use among those found in range.
 */
interface SensorSelector {
    /** Whether [result] should be taken at once, without waiting for others. */
    suspend fun selectImmediately(result: SensorSearch.SensorResult): Boolean

    /** The pick among all [results] found so far, or null to keep searching. */
    suspend fun selectSensorFromResults(results: List<SensorSearch.SensorResult>): SensorSearch.SensorResult?
}
