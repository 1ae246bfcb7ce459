package com.jalrirel.android.sensor.bluetooth

import io.reactivex.Flowable

/**
 * Turns a found device into a sensor, or null when it is no sensor.
 */
interface ConnectStrategy {
    /**
     * The classic strategy returns null when no sensor model matches the found device.
     */
    fun createHardwareSensor(searchResult: SearchStrategy.SearchResult, rssi: Flowable<Short>): HardwareSensor?
}
