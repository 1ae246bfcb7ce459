/*
 * Finds one nearby hardware sensor that a selector accepts, but only after the repository returns
 * a non-empty list of configured sensors. Scan results from the sensor service are gathered into a
 * growing list and paired with a three-phase timer. Each pairing goes to the inner Transformer,
 * and the first result it yields ends the search. A selector may accept a sensor at once, or after
 * two seconds pick from everything seen so far; by eight seconds the search fails.
 */
package com.jalrirel.android.sensor.search

import com.jalrirel.android.logger.Logger
import com.jalrirel.android.sensor.SensorService
import com.jalrirel.android.sensor.api.sensormodel.SensorRepository
import com.jalrirel.android.sensor.bluetooth.HardwareSensor
import com.jalrirel.android.sensor.models.Sensor
import com.jalrirel.android.session.models.Session
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.reactive.asFlow

/**
 * MIN_SEARCH_MILLIS must not exceed MAX_SEARCH_MILLIS, since their difference is the timer's
 * second delay.
 */
private const val MIN_SEARCH_MILLIS = 2_000L
private const val MAX_SEARCH_MILLIS = 8_000L

class DefaultSensorSearch(
        private val sensorService: SensorService,
        private val sensorRepository: SensorRepository,
        private val session: Session,
        private val logger: Logger
) : SensorSearch {
    companion object {}

    override suspend fun searchForSensors(sensorSelector: SensorSelector): SensorSearch.SensorResult {
        // A failed repository call, which gives null, and an empty list are both treated as having
        // no configured sensors.
        getSensors()?.let { sensors ->
            if (sensors.isEmpty()) {
                throw SensorSearch.NoSensorsConfiguredException
            }
        } ?: run {
            throw SensorSearch.NoSensorsConfiguredException
        }

        val transformer = Transformer(sensorSelector)

        // The accumulated list starts empty, so the pairing emits as soon as the timer emits
        // START, before any sensor is found. take(1) cancels the scan and the timer once a result
        // is emitted.
        return sensorService.singleScanForSensorsInRange()
                .asFlow()
                .accumulate()
                .combine(timerFlow)
                .transform { (sensors, timeState) ->
                    transformer.onUpdate(sensors, timeState)?.let {
                        emit(it)
                    }
                }
                .take(1)
                .firstOrNull() ?: throw SensorSearch.SensorNotFoundException
    }

    private enum class TimeState {
        START, MIN_TIME, MAX_TIME
    }

    private inner class Transformer(
            val sensorSelector: SensorSelector
    ) {
        /**
         * An immediate match wins in any phase. In START the search keeps waiting. In MIN_TIME, a
         * null from the full-list choice keeps waiting. In MAX_TIME it throws instead. For
         * example, a sensor first seen at 3 s reaches selectSensorFromResults on that same update,
         * because the phase is already MIN_TIME.
         */
        suspend fun onUpdate(sensorsInRange: List<HardwareSensor>, timeState: TimeState): SensorSearch.SensorResult? {
            return immediateMatch(sensorsInRange)
                    ?: when (timeState) {
                        TimeState.START -> null
                        TimeState.MIN_TIME -> scanCompleteMatch(sensorsInRange)
                        TimeState.MAX_TIME -> scanCompleteMatch(sensorsInRange)
                                ?: throw SensorSearch.SensorNotFoundException
                    }
        }

        private suspend fun immediateMatch(sensorsInRange: List<HardwareSensor>): SensorSearch.SensorResult? {
            return sensorsInRange
                    .map { wrap(it) }
                    .firstOrNull { sensorSelector.selectImmediately(it) }
        }

        private suspend fun scanCompleteMatch(sensorsInRange: List<HardwareSensor>): SensorSearch.SensorResult? {
            val results = sensorsInRange.map { wrap(it) }
            return sensorSelector.selectSensorFromResults(results)
        }

        /**
         * Calls getSensors for every sensor it wraps, so each update queries the repository again.
         * The sensor field is null when no configured MAC address matches or the call fails.
         */
        private suspend fun wrap(sensor: HardwareSensor): SensorSearch.SensorResult {
            return SensorSearch.SensorResult(
                    hardwareSensor = sensor,
                    sensor = getSensors()?.firstOrNull { sensor.address == it.macAddress },
                    logger = logger
            )
        }
    }

    // Emits the scan phases in order: START, then MIN_TIME, then MAX_TIME
    private val timerFlow: Flow<TimeState>
        get() = flow {
            // Each phase waits its time, so scan updates have time to arrive.
            emit(TimeState.START)
            delay(MIN_SEARCH_MILLIS)
            emit(TimeState.MIN_TIME)
            delay(MAX_SEARCH_MILLIS - MIN_SEARCH_MILLIS)
            emit(TimeState.MAX_TIME)
        }

    // Emits the growing list of all values received so far
    fun <T> Flow<T>.accumulate(): Flow<List<T>> =
            scan(emptyList<T>()) { accumulated, new ->
                accumulated.plusElement(new)
            }

    /**
     * Emits nothing until both flows have emitted once. After that it emits the latest pair each
     * time either flow emits.
     */
    fun <A, B> Flow<A>.combine(other: Flow<B>): Flow<Pair<A, B>> =
            combine(other) { first, second -> first to second }

    /**
     * Returns null whenever the repository result is not successful.
     */
    private suspend fun getSensors(): List<Sensor>? {
        return sensorRepository.getSensors(
                userId = session.userId,
                deviceUniqueId = session.device.uniqueId
        )
                .valueIfSuccessful
    }
}
