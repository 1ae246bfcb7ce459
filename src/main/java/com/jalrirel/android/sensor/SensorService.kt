/*
 * Reports Bluetooth power state and finds sensors, all as RxJava Flowables.
 */
package com.jalrirel.android.sensor

import com.jalrirel.android.sensor.bluetooth.HardwareSensor
import io.reactivex.Flowable

/**
 * Finds the sensors in range.
 */
interface SensorService {
    fun isPoweredOn(): Flowable<Boolean>

    fun singleScanForSensorsInRange(): Flowable<HardwareSensor>

    /**
     * Unlike the single scan, which emits sensors one at a time, this emits the whole set in
     * range.
     */
    fun continuousScanForSensorsInRange(): Flowable<Set<HardwareSensor>>
}
