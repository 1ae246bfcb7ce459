/*
 * List helpers for tread readings, one filtering by VIN and one keeping each tire's newest
 * reading; the !! cannot fail because groupBy never makes an empty group.
 */
package com.jalrirel.android.wearitems.internal.repository.tiretread

import com.jalrirel.android.wearitems.models.TireTread

internal fun List<TireTread>.havingVin(vin: String): List<TireTread> = filter { it.vehicleVin == vin }

/** The latest measured tread of each tire. */
internal fun List<TireTread>.latestByPosition(): List<TireTread> =
    groupBy { it.position }.values.map { treads -> treads.maxByOrNull { it.measuredAt }!! }
