/*
 * Stores each vehicle's gauges as PID numbers with their units, under a key built from the VIN,
 * and turns them back into a GaugesConfig on read. On read, stored PIDs that are not in
 * ModeOnePid.all are skipped.
 */
package com.jalrirel.android.livegauges.ui.livedata.gaugesconfig

import com.jalrirel.android.data.serialization.persistance.PersistenceService
import com.jalrirel.android.livegauges.ui.livedata.scanning.ModeOnePid
import com.jalrirel.android.utils.MeasurementUnit
import com.squareup.moshi.JsonClass

/**
 * The gauges chosen for each vehicle, kept by the persistence service. A vehicle nobody chose
 * gauges for shows engine speed and vehicle speed.
 */
class GaugesConfigStore(private val persistenceService: PersistenceService) {

    /**
     * Only the PID number is stored. The rest of the PID is looked up in ModeOnePid.all on read.
     */
    @JsonClass(generateAdapter = true)
    data class StoredGauge(val pid: Int, val unit: MeasurementUnit)

    /**
     * An empty list, or one with no known PIDs, falls back to the default. Three stored gauges
     * read back as Two, because GaugesConfig.of rounds down to 1, 2 or 4.
     */
    fun getCurrentConfig(vin: String): GaugesConfig =
        persistenceService.getList(key(vin), StoredGauge::class.java)
            ?.mapNotNull { stored -> ModeOnePid.all.firstOrNull { it.pid == stored.pid }?.let { GaugesConfig.Gauge(it, stored.unit) } }
            ?.takeIf { it.isNotEmpty() }
            ?.let { GaugesConfig.of(it) }
            ?: GaugesConfig.Two(GaugesConfig.Gauge(ModeOnePid.ENGINE_SPEED, MeasurementUnit.Rpm), GaugesConfig.Gauge(ModeOnePid.VEHICLE_SPEED, MeasurementUnit.KilometersPerHour))

    /**
     * Writes the config's 1, 2 or 4 gauges in display order.
     */
    fun setCurrentConfig(vin: String, config: GaugesConfig) =
        persistenceService.setList(key(vin), config.gauges.map { StoredGauge(it.pid.pid, it.unit) }, StoredGauge::class.java)

    private fun key(vin: String) = "live_data/$vin/gauges"
}
