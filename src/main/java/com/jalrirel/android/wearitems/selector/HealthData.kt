package com.jalrirel.android.wearitems.selector

import com.jalrirel.android.wearitems.models.HealthColor

/** A wear item tile's health: its colour, and the percentage left where one is known. */
data class HealthData(val healthColor: HealthColor, val healthPercentage: Int?)
