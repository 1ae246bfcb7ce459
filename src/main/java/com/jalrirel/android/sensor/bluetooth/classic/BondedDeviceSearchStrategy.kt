package com.jalrirel.android.sensor.bluetooth.classic

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import com.jalrirel.android.sensor.bluetooth.SearchStrategy
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit

/**
 * Classic sensors are paired in the phone's settings: the search lists the paired devices, again
 * every few seconds so a newly paired one is found.
 */
class BondedDeviceSearchStrategy : SearchStrategy {
    /**
     * Each tick lists every paired device again, so subscribers see repeats. The first tick comes
     * at once, and a tick without an adapter gives nothing.
     */
    @SuppressLint("MissingPermission")
    override fun infiniteScanForAllDevices(): Flowable<SearchStrategy.SearchResult> =
        Flowable.interval(0, 3, TimeUnit.SECONDS)
            .flatMapIterable { BluetoothAdapter.getDefaultAdapter()?.bondedDevices.orEmpty() }
            .map { SearchStrategy.SearchResult(it, null) }
}
