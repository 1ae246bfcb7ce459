package com.jalrirel.android.livegauges.ui.livedata

/**
 * What the live data screen is opened for: the vehicle whose gauges it shows.
 */
data class LiveDataInput(val vin: String)
