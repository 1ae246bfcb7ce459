package com.jalrirel.android.sensor.models

import org.threeten.bp.Instant

/**
 * A new sensor found in range, at [macAddress], when it was first seen.
 */
data class DiscoveredSensor(val name: String, val macAddress: String, val discoveredAt: Instant)
