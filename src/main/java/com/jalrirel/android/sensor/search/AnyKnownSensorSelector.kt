package com.jalrirel.android.sensor.search

/**
 * Takes the first sensor in range that is one of the user's.
 */
object AnyKnownSensorSelector : SensorSelector {
    /**
     * A result without one of the user's sensors is never taken, so the search goes on.
     */
    override suspend fun selectImmediately(result: SensorSearch.SensorResult) = result.sensor != null

    override suspend fun selectSensorFromResults(results: List<SensorSearch.SensorResult>) =
        results.firstOrNull { it.sensor != null }
}
